package com.ixrinia.activity;

/**
 * The novel reader's chapter list: the same screen as the comic one.
 */
public class NovelChapterActivity extends CaricatureChapterActivity {
}
