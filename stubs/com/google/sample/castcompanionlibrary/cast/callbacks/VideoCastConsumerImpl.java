// Stand-in for the Cast companion library's consumer base class (the Cast receiver and its client libraries are not served).
package com.google.sample.castcompanionlibrary.cast.callbacks;

public abstract class VideoCastConsumerImpl implements IVideoCastConsumer {
}
