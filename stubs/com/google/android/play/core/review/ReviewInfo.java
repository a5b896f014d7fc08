// Stand-in for Play's in-app review: no store is reached here, so no review flow is ever handed out.
package com.google.android.play.core.review;

public class ReviewInfo {
}
