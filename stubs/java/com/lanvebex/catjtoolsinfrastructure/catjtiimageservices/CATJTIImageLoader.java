/*
 * Stand-in for the maker's infrastructure library (catjtiimageservices), which can't be had: a
 * small working replacement written from this program's calls.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtiimageservices;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

/** Images read from the root of the class path. */
public class CATJTIImageLoader
{
	/** Loads the image at the given class-path path; a blank 16x16 image when it can't be read. */
	public static Image loadImagefromClassRoot(String path)
	{
		try
		{
			URL url = CATJTIImageLoader.class.getClassLoader().getResource(path);
			Image image = url == null ? null : ImageIO.read(url);
			if (image != null)
				return image;
		}
		catch (Exception e)
		{
			System.err.println("Image " + path + " not read: " + e);
		}
		return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
	}
}
