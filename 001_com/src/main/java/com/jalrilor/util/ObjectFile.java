package com.jalrilor.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;

/**
 * A file holding one Serializable in tag/value form (e.g. server.ini), with the migration build
 * it was written under, encrypted by the current Security encrypter (if any).
 * read() migrates the object's tags up to the build given and leaves the object in migratable.
 */
public class ObjectFile
{
	/** the object last read, or null if the file could not be understood */
	public Serializable migratable;

	public void write(Serializable object, String fileName, int migration) throws IOException
	{
		NsTagValueRepresentation tags = object.flatten();
		tags.addTag("migVer", migration);
		byte[] bytes = tags.bytes();
		if (Security.getEncrypter() != null)
			bytes = Base64.getEncoder().encode(bytes); // the encrypters keep only 7-bit text
		Security.encrypt(bytes);
		FileOutputStream out = new FileOutputStream(fileName);
		try
		{
			out.write(bytes);
		}
		finally
		{
			out.close();
		}
	}

	/**
	 * Reads the file's object into migratable, migrating its tags from the build it was written
	 * under up to migration. A file that cannot be understood leaves migratable null.
	 *
	 * @return this ObjectFile
	 * @throws FileNotFoundException when the file does not exist
	 */
	public ObjectFile read(String fileName, int migration) throws FileNotFoundException, IOException
	{
		migratable = null;
		File file = new File(fileName);
		byte[] bytes = new byte[(int)file.length()];
		FileInputStream in = new FileInputStream(file);
		try
		{
			new DataInputStream(in).readFully(bytes);
		}
		finally
		{
			in.close();
		}
		Security.decrypt(bytes);
		try
		{
			if (Security.getEncrypter() != null)
				bytes = Base64.getDecoder().decode(bytes);
			NsTagValueRepresentation tags = NsTagValueRepresentation.read(new DataInputStream(new ByteArrayInputStream(bytes)));
			Serializable object = Application.newSerializable(tags.getValue("class"));
			int build = tags.getInt("migVer");
			if (build > migration)
				throw new NsInvalidTagStreamException(fileName + " was written by a newer build");
			while (build < migration)
				object.migrateTags(tags, build++);
			migratable = object.inflate(tags);
		}
		catch (Exception e)
		{
			System.err.println("Cannot read " + fileName + ": " + e);
		}
		return this;
	}
}
