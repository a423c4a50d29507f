package com.tallato.optivity.ncs.fileArchive.server;

import com.jalrilor.configurator.common.StorageException;
import com.jalrilor.configurator.server.ServerContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * The file archive of one device family, version and device type. Its files are real files in
 * the folder family/version/type below the server's temporary directory
 * (ServerContext.temporaryDirectory), and each package is a sub-folder there holding the
 * package's files. FileArchiveService keeps the FileArchive objects in memory only.
 * A name (family, version, type, file or package) is used without any path part, so everything
 * stays in the folder; an empty name, "." or ".." throws a StorageException, as does a failed
 * write.
 */
public class FileArchive
{
    private File folder;

    public FileArchive(String deviceFamily, String version, String deviceType)
    {
        folder = new File(new File(new File(ServerContext.temporaryDirectory,
                plain(deviceFamily)), plain(version)), plain(deviceType));
    }

    /** removes the archive's folder with its files and packages; true when it is gone */
    public boolean delete()
    {
        return deleteTree(folder);
    }

    /** the package of this name, its folder created when missing; null when it cannot be made */
    public FileArchivePackage addPackage(String name)
    {
        name = plain(name);
        File packageFolder = new File(folder, name);
        packageFolder.mkdirs();
        if (!packageFolder.isDirectory())
            return null;
        return new FileArchivePackage(name, packageFolder);
    }

    /** copies the file into the package, under its own name */
    public void addPackageFile(FileArchivePackage faPackage, File file)
    {
        copy(file, new File(faPackage.getFolder(), file.getName()));
    }

    /** writes the stream into the package as the named file (the stream is left open) */
    public void addPackageFile(FileArchivePackage faPackage, String fileName, InputStream is)
    {
        write(is, new File(faPackage.getFolder(), plain(fileName)));
    }

    /** copies the file into the archive, under its own name */
    public void addFile(File file)
    {
        copy(file, new File(folder, file.getName()));
    }

    /** writes the stream into the archive as the named file (the stream is left open) */
    public void addFile(String fileName, InputStream is)
    {
        write(is, new File(folder, plain(fileName)));
    }

    /** removes the package with its files; true when it is gone */
    public boolean removePackage(FileArchivePackage faPackage)
    {
        return deleteTree(faPackage.getFolder());
    }

    /** false when the package has no file of this name */
    public boolean removePackageFile(FileArchivePackage faPackage, String fileName)
    {
        File file = new File(faPackage.getFolder(), plain(fileName));
        return file.isFile() && file.delete();
    }

    /** false when the archive has no file of this name (a package is not a file) */
    public boolean removeFile(String fileName)
    {
        File file = new File(folder, plain(fileName));
        return file.isFile() && file.delete();
    }

    /** the archive's files (File) by name, without the packages */
    public Vector getFiles()
    {
        return list(folder, false);
    }

    /** the archive's packages (FileArchivePackage) by name */
    public Vector getPackages()
    {
        Vector folders = list(folder, true);
        Vector packages = new Vector();
        for (int i = 0; i < folders.size(); i++)
        {
            File packageFolder = (File) folders.elementAt(i);
            packages.addElement(new FileArchivePackage(packageFolder.getName(), packageFolder));
        }
        return packages;
    }

    /** the package's files (File) by name */
    public Vector getPackageFiles(FileArchivePackage faPackage)
    {
        return list(faPackage.getFolder(), false);
    }

    /** the last part of a name, so that a name cannot point out of the folder */
    private static String plain(String name)
    {
        String plain = new File(name).getName();
        if (plain.length() == 0 || plain.equals(".") || plain.equals(".."))
            throw new StorageException("not a file name: " + name);
        return plain;
    }

    /** the files, or with folders true the sub-folders, of dir in name order */
    private static Vector list(File dir, boolean folders)
    {
        Vector result = new Vector();
        File[] files = dir.listFiles();
        if (files == null)
            return result;
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].isDirectory() == folders)
                result.addElement(files[i]);
        }
        return result;
    }

    private static void copy(File from, File to)
    {
        InputStream in = null;
        try
        {
            in = new FileInputStream(from);
            write(in, to);
        }
        catch (IOException e)
        {
            throw new StorageException(e.toString());
        }
        finally
        {
            try
            {
                if (in != null)
                    in.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    private static void write(InputStream in, File to)
    {
        to.getParentFile().mkdirs();
        OutputStream out = null;
        try
        {
            out = new FileOutputStream(to);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1)
                out.write(buffer, 0, count);
            out.close();
            out = null;
        }
        catch (IOException e)
        {
            throw new StorageException(e.toString());
        }
        finally
        {
            try
            {
                if (out != null)
                    out.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    private static boolean deleteTree(File file)
    {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
            deleteTree(children[i]);
        file.delete();
        return !file.exists();
    }
}
