/*
 * Holds Runnable tasks in a PriorityBlockingQueue built with its no-argument constructor, so every
 * queued task must be mutually Comparable.
 */
package com.zenvavo.android.library.utils.image.queue;

import java.util.concurrent.PriorityBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageFifoQueue extends PriorityBlockingQueue<Runnable> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ImageFifoQueue.class);
    private static final long serialVersionUID = 6845112536896107033L;


}
