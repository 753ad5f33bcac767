/*
 * Subclass of k1 whose constructor forwards its o1 options and the fixed string
 * "mlkitcommonpipeline".
 */
package com.google.mlkit.vision.vkp;

import com.google.android.libraries.vision.visionkit.pipeline.k1;
import com.google.android.libraries.vision.visionkit.pipeline.o1;

final class n extends k1 {

  n(o1 options) {
    super(options, "mlkitcommonpipeline");
  }
}
