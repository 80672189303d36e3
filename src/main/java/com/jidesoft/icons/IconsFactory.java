/*
 * Turns a resource name, resolved by Class.getResource against the given class, into an ImageIcon,
 * returning null instead of failing when no such resource exists.
 */
package com.jidesoft.icons;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads icons from the class path.
 */
public class IconsFactory {
    /**
     * Gets the icon of an image resource.
     *
     * @param clazz    the class whose package the file name is relative to.
     * @param fileName the file name of the image.
     * @return the icon, or null when the resource is missing.
     */
    public static ImageIcon getImageIcon(Class clazz, String fileName) {
        URL url = clazz.getResource(fileName);
        return url == null ? null : new ImageIcon(url);
    }
}
