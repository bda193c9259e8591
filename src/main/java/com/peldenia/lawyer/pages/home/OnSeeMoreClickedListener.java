package com.peldenia.lawyer.pages.home;

/**
 * Told when the authentication page's "see more" link is tapped.
 */
public interface OnSeeMoreClickedListener {
    void OnSeeMoreClicked();
}
