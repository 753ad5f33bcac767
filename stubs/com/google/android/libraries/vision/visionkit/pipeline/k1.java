package com.google.android.libraries.vision.visionkit.pipeline;

/**
 * Stand-in for the vision pipeline that vkp's n extends; that library isn't served, and no caller
 * reads anything from it.
 */
public class k1 {

  public k1(o1 options, String name) {
  }
}
