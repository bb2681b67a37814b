/*
 * Stand-in for SWT Designer's ResourceManager, which SWT Designer generates into a project and no
 * registry serves: a small replacement with the one member this program calls, handing on to JFace.
 */
package com.swtdesigner;

import org.eclipse.jface.resource.ImageDescriptor;

public class ResourceManager {
	/**
	 * The image at path, relative to the package of clazz.
	 */
	public static ImageDescriptor getImageDescriptor(Class<?> clazz, String path) {
		return ImageDescriptor.createFromFile(clazz, path);
	}
}
