/*
 * A raw HashMap subclass that adds no fields or methods.
 */
package com.tencent.gamehelper.net;

import java.util.HashMap;

class RequestParams$1 extends HashMap {
}
