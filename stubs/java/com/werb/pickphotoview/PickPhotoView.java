// Stand-in for PickPhotoView (com.werb:pickphotoview): not served by Maven Central.
// Its picker screen is treated as a host screen: start() asks for images with ACTION_PICK under the
// library's request code, and the answer carries the picked paths as the library's result does.
package com.werb.pickphotoview;

import android.app.Activity;
import android.content.Intent;

public class PickPhotoView {

    /** The library's request code (PickConfig.PICK_PHOTO_DATA). */
    public static final int PICK_PHOTO_DATA = 0x5521;
    /** The result extra, an ArrayList<String> of file paths (PickConfig.INTENT_IMG_LIST_SELECT). */
    public static final String INTENT_IMG_LIST_SELECT = "intent_img_list_select";

    public static class Builder {
        private final Activity activity;
        private int pickPhotoSize = 1;
        private boolean showCamera;
        private boolean clickSelectable;
        private int spanCount = 4;
        private boolean lightStatusBar;
        private String statusBarColor;
        private String toolbarColor;
        private String selectIconColor;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPickPhotoSize(int pickPhotoSize) {
            this.pickPhotoSize = pickPhotoSize;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder setClickSelectable(boolean clickSelectable) {
            this.clickSelectable = clickSelectable;
            return this;
        }

        public Builder setSpanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        public Builder setLightStatusBar(boolean lightStatusBar) {
            this.lightStatusBar = lightStatusBar;
            return this;
        }

        public Builder setStatusBarColor(String statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public Builder setToolbarColor(String toolbarColor) {
            this.toolbarColor = toolbarColor;
            return this;
        }

        public Builder setSelectIconColor(String selectIconColor) {
            this.selectIconColor = selectIconColor;
            return this;
        }

        public void start() {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // Only whether more than one image may be picked reaches the system picker. The
            // library caps the selection at pickPhotoSize, and its own screen applies the camera,
            // column and colour settings, which here only ride along as extras.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, pickPhotoSize > 1);
            intent.putExtra("intent_pick_photo_size", pickPhotoSize);
            intent.putExtra("intent_show_camera", showCamera);
            intent.putExtra("intent_click_selectable", clickSelectable);
            intent.putExtra("intent_span_count", spanCount);
            intent.putExtra("intent_light_status_bar", lightStatusBar);
            intent.putExtra("intent_status_bar_color", statusBarColor);
            intent.putExtra("intent_toolbar_color", toolbarColor);
            intent.putExtra("intent_select_icon_color", selectIconColor);
            activity.startActivityForResult(intent, PICK_PHOTO_DATA);
        }
    }
}
