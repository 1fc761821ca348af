/*
 * Takes a crop result and uploads the cropped file as the user's avatar. The upload outcome goes
 * to a dialog callback that carries the original request code.
 */
package com.tencent.gamehelper.ui.personhomepage;

import com.tencent.gamehelper.upload.UserAvatarRequest;
import com.tencent.gamehelper.ui.clipimage.CropResultCallback;

class PersonalHomeClipCallback implements CropResultCallback {
    final PersonalHomePageFragment fragment;

    PersonalHomeClipCallback(PersonalHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int requestCode, String croppedFilePath) {
        UserAvatarRequest uploadRequest = new UserAvatarRequest(this.fragment.getActivity(), croppedFilePath);
        // The request code is passed on so that the success and failure stats can tell which kind
        // of request started the crop.
        uploadRequest.setListener(new PersonalHomeDialogCallback(this, requestCode));
        uploadRequest.submit();
    }
}
