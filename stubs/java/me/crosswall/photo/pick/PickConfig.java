package me.crosswall.photo.pick;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the crosswall photo picker's settings (not served here). build() opens the picker
 * for request code 10607, build(int) for the code given; the picked paths come back in
 * "extra_string_array_list".
 */
public class PickConfig {
    public static final int PICK_REQUEST_CODE = 10607;
    public static final int MODE_SINGLE_PICK = 1;
    public static final int MODE_MULTIP_PICK = 2;
    public static final String EXTRA_STRING_ARRAYLIST = "extra_string_array_list";
    static final String EXTRA_MODE = "extra_pick_mode";

    public static class Builder {
        private final Activity activity;
        private int mode = MODE_SINGLE_PICK;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder pickMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder spanCount(int spanCount) {
            return this;
        }

        public Builder toolbarColor(int colorRes) {
            return this;
        }

        public void build() {
            build(PICK_REQUEST_CODE);
        }

        public void build(int requestCode) {
            activity.startActivityForResult(new Intent(activity, PickPhotosActiviy.class).putExtra(EXTRA_MODE, mode), requestCode);
        }
    }
}
