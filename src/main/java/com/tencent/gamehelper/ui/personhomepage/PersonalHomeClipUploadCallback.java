/*
 * Takes a crop result and uploads the cropped file as a game role avatar, together with the file
 * path given at construction. The outcome goes to an upload dialog callback that carries the
 * request code.
 */
package com.tencent.gamehelper.ui.personhomepage;

import com.tencent.gamehelper.upload.GameRoleAvatarRequest;
import com.tencent.gamehelper.ui.clipimage.CropResultCallback;

class PersonalHomeClipUploadCallback implements CropResultCallback {
    final PersonalHomePageFragment fragment;
    /**
     * This path is fixed when the callback is built and is passed unchanged as the request's third
     * argument, next to each cropped path.
     */
    private final String filePath;

    PersonalHomeClipUploadCallback(PersonalHomePageFragment fragment, String filePath) {
        this.fragment = fragment;
        this.filePath = filePath;
    }

    @Override
    public void onResult(int requestCode, String croppedFilePath) {
        GameRoleAvatarRequest uploadRequest = new GameRoleAvatarRequest(this.fragment.getActivity(), croppedFilePath, this.filePath);
        uploadRequest.setListener(new PersonalHomeUploadDialogCallback(this, requestCode));
        uploadRequest.submit();
    }
}
