package com.miralio.fragments;

/**
 * The YouTube screen; the player is an outside service.
 */
public class aveYoutubeAdvancedViewFragment extends BackHandledFragment {
}
