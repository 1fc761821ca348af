// Stand-in for the X5 JavaScript dialog result (com.tencent.smtt.export.external.interfaces.JsResult).
package com.tencent.smtt.export.external.interfaces;

/** Handed to onJsAlert; the stand-in leaves the dialog to the web view. */
public interface JsResult {
}
