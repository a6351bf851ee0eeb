package com.netease.comment;

import com.netease.util.TaskResult;

/**
 * The captcha picture of the register page. imageId comes from the "img_id" response header and
 * is sent back with the typed code.
 */
public class ImageResponse {
    public byte[] data;
    public String imageId;

    public static ImageResponse fromResponse(Object response, TaskResult[] parts) {
        ImageResponse image = new ImageResponse();
        if (response instanceof byte[]) {
            image.data = (byte[]) response;
        }
        if (parts != null) {
            for (int i = 0; i < parts.length; i++) {
                if (parts[i] != null && "img_id".equalsIgnoreCase(parts[i].getName())) {
                    image.imageId = parts[i].getValue();
                }
            }
        }
        return image;
    }
}
