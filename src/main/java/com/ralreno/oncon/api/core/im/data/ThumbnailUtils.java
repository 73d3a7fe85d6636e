package com.ralreno.oncon.api.core.im.data;

/* SKELETON core helper: being written */
public class ThumbnailUtils {
}
