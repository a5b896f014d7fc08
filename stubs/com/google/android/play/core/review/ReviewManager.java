// Stand-in for Play's in-app review: no store is reached here, so asking for the review flow fails at once.
package com.google.android.play.core.review;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(null, new IllegalStateException("Play Store not available"));
    }
}
