package com.valnodex.headline.support;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The image engine given to the Matisse picker. The picker here is the system's, which draws its
 * own thumbnails, so the engine is asked for nothing.
 */
public class PicassoImageLoader implements ImageEngine {
}
