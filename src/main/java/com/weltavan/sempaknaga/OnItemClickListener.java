/*
 * Single callback receiving the index of the photo to open.
 */
package com.weltavan.sempaknaga;

public interface OnItemClickListener {
  void openPhotoDetail(int index);
}
