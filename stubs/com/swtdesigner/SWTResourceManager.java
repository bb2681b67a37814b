/*
 * Stand-in for SWT Designer's SWTResourceManager, which SWT Designer generates into a project and
 * no registry serves: a small replacement with the members this program calls, each resource made
 * once and cached.
 */
package com.swtdesigner;

import java.io.InputStream;
import java.util.HashMap;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class SWTResourceManager {
	private static HashMap<String, Font> fontMap = new HashMap<String, Font>();
	private static HashMap<String, Image> imageMap = new HashMap<String, Image>();

	public static Font getFont(String name, int size, int style) {
		String key = name + '|' + size + '|' + style;
		Font font = fontMap.get(key);
		if (font == null) {
			font = new Font(Display.getCurrent(), name, size, style);
			fontMap.put(key, font);
		}
		return font;
	}

	/**
	 * The image at path, relative to the package of clazz.
	 */
	public static Image getImage(Class<?> clazz, String path) {
		String key = clazz.getName() + '|' + path;
		Image image = imageMap.get(key);
		if (image == null) {
			InputStream in = clazz.getResourceAsStream(path);
			image = new Image(Display.getCurrent(), in);
			imageMap.put(key, image);
		}
		return image;
	}
}
