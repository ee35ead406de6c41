/*
 * Stand-in for Matisse's ImageEngine (com.zhihu.matisse.engine), which no registry here serves. The
 * stand-in picker is the system's, which draws its own thumbnails, so it calls nothing on the engine.
 */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
