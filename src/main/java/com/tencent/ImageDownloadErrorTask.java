/*
 * Runnable that reports an image download failure to the owning ImageDownloadTask's callback,
 * using code -1 and the given message.
 */
package com.tencent;

final class ImageDownloadErrorTask implements Runnable {
    private ImageDownloadTask task;
    private String errorMessage;

    ImageDownloadErrorTask(ImageDownloadTask task, String errorMessage) {
        this.task = task;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        this.task.callback.onError(-1, errorMessage);
    }
}
