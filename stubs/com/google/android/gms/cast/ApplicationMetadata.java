// Stand-in for the Cast client library's ApplicationMetadata (the Cast receiver and its client libraries are not served).
package com.google.android.gms.cast;

public final class ApplicationMetadata {
}
