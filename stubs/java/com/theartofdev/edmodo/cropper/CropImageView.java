/* Stand-in for the image cropper's view class, written for this project: only its guidelines option, which the
 * stand-in crop screen (CropImageActivity, which has no crop overlay) accepts and does not draw. */
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines { ON }
}
