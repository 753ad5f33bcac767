package com.google.android.libraries.vision.visionkit.pipeline;

/** Stand-in for the vision pipeline's options, which vkp's n hands to k1; that library isn't served. */
public class o1 {
}
