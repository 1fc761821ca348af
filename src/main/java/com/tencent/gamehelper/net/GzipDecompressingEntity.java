/*
 * Wraps an HTTP entity so its body is gunzipped when it starts with a gzip header, and passed
 * through unchanged otherwise.
 */
package com.tencent.gamehelper.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.GZIPInputStream;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

class GzipDecompressingEntity extends HttpEntityWrapper {
	InputStream rawStream;
	PushbackInputStream pushbackStream;
	GZIPInputStream gzipStream;

	public GzipDecompressingEntity(final HttpEntity entity) {
		super(entity);
	}

	@Override
	public InputStream getContent() throws IOException {
		rawStream = wrappedEntity.getContent();
		// A two-byte pushback buffer lets the gzip check peek at the leading bytes and unread
		// them.
		pushbackStream = new PushbackInputStream(rawStream, 2);
		if (AsyncHttpClient.isInputStreamGZIPCompressed(pushbackStream)) {
			gzipStream = new GZIPInputStream(pushbackStream);
			return gzipStream;
		} else {
			return pushbackStream;
		}
	}

	@Override
	public long getContentLength() {
		// Reports unknown length, since decompressed bytes would not match the wrapped entity's
		// length.
		return -1;
	}

	@Override
	public void consumeContent() throws IOException {
		AsyncHttpClient.silentCloseInputStream(rawStream);
		AsyncHttpClient.silentCloseInputStream((InputStream) pushbackStream);
		AsyncHttpClient.silentCloseInputStream(gzipStream);
		super.consumeContent();
	}

}
