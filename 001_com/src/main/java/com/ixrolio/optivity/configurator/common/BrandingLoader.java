package com.ixrolio.optivity.configurator.common;

import com.jalrilor.configurator.common.NsConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class BrandingLoader {
  /**
   * The properties are static and shared by every instance. Properties.load() adds to them, so
   * keys from an earlier load survive unless a later file redefines them.
   */
  private static Properties _properties = new Properties();

  public static final String imageTag = "loginImage";
  public static final String aboutImageTag = "aboutImage";
  public static final String brandNameTag = "brandName";
  public static final String VERSION_PRECISION_TAG = "versionPrecision";
  public static final String VERSION_PRECISION_DELIMITER = ".";
  public static final String productNameTag = "productName";
  public static final String shortNameTag = "shortName";
  public static final String versionTag = "versionTag";
  public static final String releaseTag = "releaseNumber";
  public static final String patchTag = "patchNumber";
  public static final String evalTag = "evalNumber";
  public static final String magicTag = "magicWord";
  public static final String evalDeviceLimitTag = "evaldevicelimit";
  public static URL _brandingURL;
  public static String brandingFile = "branding.brd";

  private static BrandingLoader theInstance;
  private String _brand;
  private String _title;
  private String _shortName;
  private String _image;
  private String _aboutImage;
  private String precisionString;
  private int _version;
  private int _release;
  private int _patch;
  private int _evalNum;
  private String _magic;
  private int _evalDeviceNum;

  /**
   * Branding is loaded once, on the first call. Later calls return the same instance until
   * getCurrent(InputStream) replaces it.
   */
  public static synchronized BrandingLoader getCurrent() {
    if (theInstance == null) {
      theInstance = new BrandingLoader();
      theInstance.loadBranding();
    }
    return theInstance;
  }

  /**
   * This always discards the shared instance and rebuilds it from the given stream.
   */
  public static synchronized BrandingLoader getCurrent(InputStream brd) {
    theInstance = new BrandingLoader();
    theInstance.loadBranding(brd);
    return theInstance;
  }

  public static void dumpInfo() {
    BrandingLoader bl = BrandingLoader.getCurrent();
    System.out.println("brand=" + bl.getBrandName());
    System.out.println("title=" + bl.getName());
    System.out.println("short=" + bl.getShortName());
    System.out.println("image=" + bl.getImageName());
    System.out.println("version=" + bl.getVersion());
    System.out.println("release=" + bl.getRelease());
    System.out.println("patch=" + bl.getPatch());
    System.out.println("precision=" + bl.getPrecisionString());
  }

  private void defaults() {
    _brand = "";
    _title = "NCS";
    _shortName = "NCS";
    _image = "icons/wizards/brand.gif";
    _aboutImage = "icons/wizards/brand.gif";
    _version = NsConstants.VERSION;
    _release = NsConstants.RELEASE;
    _patch = NsConstants.PATCH;
    _evalNum = 90;
    _magic = "NCS";
    _evalDeviceNum = 100;
    precisionString = "0.0";
  }

  /**
   * Returns the default value for number of devices in evaluation mode.
   * @return The default value for number of devices in evaluation mode.
   */
  public int getMaxEvalDevices() {
    return _evalDeviceNum;
  }

  public void loadBranding() {
    defaults();
    if (_brandingURL != null)
      try {
        // brandingFile is resolved against the base URL. For example, base ".../app/" with
        // "branding.brd" gives ".../app/branding.brd".
        URL branding = new java.net.URL(_brandingURL, brandingFile);
        InputStream in = branding.openStream();
        try {
          _properties.load(in);
        } finally {
          in.close();
        }
      } catch (Exception E) {
        E.printStackTrace();
      } else
        try {
        File branding = new File(brandingFile);
        FileInputStream in = new FileInputStream(branding);
        _properties.load(in);
        in.close();
      } catch (Exception E) {
        // A missing or unreadable local file leaves the defaults in place and skips reading the
        // properties.
        defaults();
        return;
      }
    loadBrandingFromProp();
  }

  public void loadBranding(InputStream brd) {
    defaults();
    try {
      _properties.load(brd);
    } catch (Exception E) {
      E.printStackTrace();
    }
    loadBrandingFromProp();
  }

  /**
   * Get magic word for evaluation ini files.
   * @return The magic word.
   */
  public String getMagicWord() {
    return _magic;
  }

  /**
   * Get evaluation period limit.
   * @return The max number of days for evaluation.
   */
  public int getMaxEvaluationDays() {
    return _evalNum;
  }

  /**
   * Brand, title, images and short name keep their previous values when their key is absent.
   * Precision is overwritten even when its key is absent, which turns it to null. Magic word,
   * device limit, evaluation days and version numbers keep their previous values when absent or
   * not an integer.
   */
  public void loadBrandingFromProp() {
    _brand = _properties.getProperty(brandNameTag, _brand);
    _title = _properties.getProperty(productNameTag, _title);
    _image = _properties.getProperty(imageTag, _image);
    _aboutImage = _properties.getProperty(aboutImageTag, _aboutImage);
    _shortName = _properties.getProperty(shortNameTag, _shortName);
    precisionString = (String) _properties.get(VERSION_PRECISION_TAG);
    String magic = (String) _properties.get(magicTag);
    // An empty magic word is ignored.
    if (magic != null && magic.length() > 0)
      _magic = magic;
    String devlimit = (String) _properties.get(evalDeviceLimitTag);
    if (devlimit != null) {
      try {
        _evalDeviceNum = Integer.parseInt(devlimit);
      } catch (NumberFormatException NE) {
      }
    }
    try {
      // Each number starts from the current NsConstants value, so a missing key leaves it
      // unchanged.
      int version = NsConstants.VERSION;
      int release = NsConstants.RELEASE;
      int patch = NsConstants.PATCH;
      String evalstr = (String) _properties.get(evalTag);
      if (evalstr != null) {
        try {
          _evalNum = Integer.parseInt(evalstr);
        } catch (NumberFormatException NE) {
        }
      }
      String versionstr = (String) _properties.get(versionTag);
      if (versionstr != null) {
        try {
          version = Integer.parseInt(versionstr);
        } catch (NumberFormatException NE) {
        }
      }
      String releasestr = (String) _properties.get(releaseTag);
      if (releasestr != null) {
        try {
          release = Integer.parseInt(releasestr);
        } catch (NumberFormatException NE) {
        }
      }
      String patchstr = (String) _properties.get(patchTag);
      if (patchstr != null) {
        try {
          patch = Integer.parseInt(patchstr);
        } catch (NumberFormatException NE) {
        }
      }
      // The version is stored in the global NsConstants, which is what getVersion() reads.
      // getRelease() and getPatch() return the same release and patch values.
      NsConstants.VERSION = version;
      NsConstants.RELEASE = release;
      NsConstants.PATCH = patch;
      _release = release;
      _patch = patch;
    } catch (Exception E) {
      E.printStackTrace();
    }
  }

  /**
   * Get brand this application exports. This
   * is the vendor or brand for this application. If this application
   * has no branding, the string returned is empty (ie "").
   * @return the brand name.
   */
  public String getBrandName() {
    return _brand;
  }

  /**
   * Return the name of product, prefixed by the brand if there is one.
   * This is the full-length product name, not an abbreviation.
   * @return the name of the product.
   */
  public String getName() {
    if (_brand != null && _brand.length() > 0)
      return _brand + " " + _title;
    else
      return _title;
  }

  /**
   * Return filename of image containing product branding.
   * This should be an image file included in the application
   * icon/classpath.
   * @return the name of the branding image.
   */
  public String getImageName() {
    return _image;
  }

  public String getAboutImageName() {
    return _aboutImage;
  }

  /**
   * Return abbreviated name of product, without branding. This is
   * a shorter version of the full-length product name. It should
   * need no embellishment or descriptive text around it.
   * @return the name of the product.
   */
  public String getShortName() {
    return _shortName;
  }

  /**
   *  Return the version number string.
   *  @return the version of this product.
   */
  public String getVersion() {
    // For example, 3, 1 and 2 become "3.1.2".
    return String.valueOf(NsConstants.VERSION) + VERSION_PRECISION_DELIMITER
        + String.valueOf(NsConstants.RELEASE) + VERSION_PRECISION_DELIMITER
        + String.valueOf(NsConstants.PATCH);
  }

  public static void setBrandingFileName(String name) {
    brandingFile = name;
  }

  public static String getBrandingFileName() {
    return brandingFile;
  }

  public static Properties getBrandingProperties() {
    return _properties;
  }

  public void setBrandingProperties(Properties props) {
    // This replaces the properties shared by all instances but refreshes the fields of this
    // instance only.
    _properties = props;

    loadBrandingFromProp();
  }

  /**
   * Return the version precision string.
   * @return the precision string.
   */
  public String getPrecisionString() {
    return precisionString;
  }

  public int getRelease() {
    return _release;
  }

  public int getPatch() {
    return _patch;
  }
}
