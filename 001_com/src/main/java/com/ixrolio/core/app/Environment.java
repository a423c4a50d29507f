package com.ixrolio.core.app;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.apache.oro.text.perl.Perl5Util;

/**
 * Application and System Environment Management Utilities.
 **/

public class Environment {
  /**
   * Maps each accepted variable name to its value, including values too irregular to go into
   * envArray. It stays null until the first getValue() or buildEnv() call.
   */
  static Hashtable env = null;
  private static String[] envArray;

  /**
   * Return String value of resource.
   *
   * @param key resource to look up.
   * @return resource value.
   */
  public static synchronized String getValue(String key) {
    if (env == null)
      buildEnv();
    if (env != null)
      return (String) env.get(key);
    else
      return null;
  }

  /**
   * Set the environment, converting "system properties" with prefix
   * "lax.nl.env." into environment variables.
   */
  public static synchronized void buildEnv() {
    // Every call rebuilds both the table and the array from the current system properties. Calling
    // it again is the only way to refresh getEnv() once it has been built.
    env = new Hashtable();
    Vector env_list = new Vector();
    Properties p = System.getProperties();
    Enumeration pe = p.propertyNames();
    Perl5Util p5 = new Perl5Util();
    while (pe.hasMoreElements()) {
      String pn = (String) pe.nextElement();
      String item;
      // The test is a case-insensitive "contains", but the cut below assumes the property starts
      // with the 11-character prefix "lax.nl.env.". For example, "lax.nl.env.PATH" gives "PATH".
      if (pn.toLowerCase().indexOf("lax.nl.env") > -1) {
        item = pn.substring(11, pn.length());
        // "exact_case." is also 11 characters, so "lax.nl.env.exact_case.Path" gives "Path".
        if (item.toLowerCase().indexOf("exact_case") > -1)
          item = item.substring(11, item.length());
          
        String propval = (String) p.get(pn);
        // Only names made entirely of word characters (letters, digits, underscore) are kept.
        // Other names are dropped entirely.
        if (p5.match("/^\\w+$/", item)) {
          env.put(item, propval);
          // Only values limited to word characters, whitespace, ':', '.' and '-' are passed to
          // child processes. Other values can be read only through getValue().
          if (p5.match("/^[\\w\\s:\\.-]+$/", propval))
            env_list.addElement(item + "=" + propval);
        }
      }
    }
    // The array is sized exactly to the accepted pairs. It is empty, not null, when no property
    // qualifies.
    envArray = new String[env_list.size()];
    env_list.copyInto(envArray);
  }

  /**
   * Return array of form "key=value" for passing to the exec function.
   *
   * @return String[] of environment variables.
   * @see exec
   */
  public static synchronized String[] getEnv() {
    if (envArray != null)
      return envArray;
    if (envArray == null)
      buildEnv();
    return envArray;
  }

  /**
   * Execute a program and write stderr and stdout to System.err and System.out.
   *
   * @param exe the program and arguments.
   * @throws Exception error exec'ing command .
   */
  public static void execWithEnv(String exe) throws Exception {
    Environment myEnv = new Environment();
    myEnv.execEnv(exe);
  }

  /**
   * Execute a program and write stderr and stdout to streams.
   *
   * @param exe the program and arguments.
   * @param out OutputStream to write stdout to.
   * @param err OutputStream to write stderr to.
   * @throws Exception error exec'ing command .
   */
  public static void execWithEnv(String exe, OutputStream out, OutputStream err) throws Exception {
    Environment myEnv = new Environment();
    myEnv.execEnv(exe, out, err);
  }

  /**
   * Execute a program and write stderr and stdout to streams, enforcing
   * a maximum time limit.
   *
   * @param exe the program and arguments.
   * @param out OutputStream to write stdout to.
   * @param err OutputStream to write stderr to.
   * @param timeout the maximum time to allow process to run (in seconds).
   * @throws Exception error exec'ing command .
   */
  public static void execWithEnvTimed(String exe, OutputStream out,
                      OutputStream err, int timeout)
       throws Exception {
    Environment myEnv = new Environment();
    myEnv.execEnvTimed(exe, out, err, timeout);
  }

  /**
   * Object-based thread runner for this environment.  Writes to
   * System.out and System.err.
   *
   * @param exe the program and arguments.
   */
  public void execEnv(String exe) throws Exception {
    execEnv(exe, System.out, System.err);
  }

  /**
   * Object-based thread runner for this environment.
   *
   * @param exe the program and arguments.
   * @param out OutputStream to write stdout to.
   * @param err OutputStream to write stderr to.
   * @param timeout the maximum time to allow process to run (in seconds).
   */
  public void execEnvTimed(String exe, OutputStream out, OutputStream err, int timeout)
       throws Exception {
    Process p = null;
    TimedProcess timed = null;
    try {
      // An empty getEnv() array is passed as null, so the child inherits the parent's environment,
      // as exec(..., args) does.
      String[] envp = getEnv();
      p = Runtime.getRuntime().exec(exe, envp.length > 0 ? envp : null);
      InputStream stdoutStream = p.getInputStream();
      InputStream stderrStream = p.getErrorStream();

      // Both pipes are drained on their own threads, so a full stdout or stderr pipe cannot stall
      // the child while waitFor() blocks.
      ReaderWriter stdout = new ReaderWriter(this, p, stdoutStream, out);
      ReaderWriter stderr = new ReaderWriter(this, p, stderrStream, err);
      Thread outT = new Thread(stdout);
      Thread errT = new Thread(stderr);
      outT.start();
      errT.start();

      // The watchdog destroys the process after timeout seconds, or as soon as it is interrupted
      // when the wait ends.
      timed = new TimedProcess(this, p, timeout);
      timed.start();
      p.waitFor();
    }
    catch (Exception E) {
      E.printStackTrace();
      throw E;
    } finally {
      if (timed != null) timed.interrupt();
      // The process is destroyed on every path, including a normal exit.
      if (p != null) p.destroy();
    }
  }
  
  /**
   * Exec a program.
   *
   * @param exe the program and arguments.
   * @throws Exception error exec'ing command .
   */
  public void exec(String exe) throws Exception {
    exec(exe, System.out, System.err);
  }

  /**
   * Exec a program.
   *
   * @param exe the program and arguments.
   * @param out OutputStream to write stdout to.
   * @param err OutputStream to write stderr to.
   * @throws Exception error exec'ing command .
   */
  public void exec(String exe, OutputStream out, OutputStream err) 
       throws Exception {
    exec(exe,out,err,null);
  } 

  /**
   * Exec a program with the given environment.
   *
   * @param exe the program and arguments.
   * @param out OutputStream to write stdout to.
   * @param err OutputStream to write stderr to.
   * @param args environment "key=value" pairs, or null for none.
   * @throws Exception error exec'ing command .
   */
  public void exec(String exe, OutputStream out, OutputStream err, String [] args) 
       throws Exception {
    try {
      Process p = null;
      System.err.println("Creating process for command " + exe);
      // A null or empty args array runs the command with the parent's environment.
      if (args != null && args.length > 0) {
        for (int i=0;i<args.length;i++)
           System.err.println("env[" + i + "]: " + args[i]);
        p = Runtime.getRuntime().exec(exe, args);
      }
      else
         p = Runtime.getRuntime().exec(exe);
      InputStream stdoutStream = p.getInputStream();
      InputStream stderrStream = p.getErrorStream();
      ReaderWriter stdout = new ReaderWriter(this, p, stdoutStream, out);
      ReaderWriter stderr = new ReaderWriter(this, p, stderrStream, err);
      (new Thread(stdout)).start();
      (new Thread(stderr)).start();
      p.waitFor();
    } 
    catch (Exception E) {
      E.printStackTrace();
      throw E;
    }
  }

  /**
   * Object-based thread runner for this environment.
   *
   * @param exe the program and arguments.
   * @param out OutputStream to write stdout to.
   * @param err OutputStream to write stderr to.
   * @throws Exception error exec'ing command .
   */
  public void execEnv(String exe, OutputStream out, OutputStream err)
       throws Exception {
    exec(exe, out, err, getEnv());
  }

  static class ReaderWriter extends Thread {
    private final Environment owner;
    private InputStream in;
    private OutputStream out;
    private Process _p;

    public ReaderWriter(Environment owner, Process p, InputStream in,
                        OutputStream out) {
      this.owner = owner;
      this.in = in;
      this.out = out;
      _p = p;
    }

    public void run() {
      int cnt = 0;
      byte[] b = new byte[256];
      BufferedInputStream inStr =
        new BufferedInputStream(in);

      try {
        while ((cnt = inStr.read(b, 0, b.length)) != -1) {
          // With a null stream the output is still read and discarded, which keeps the pipe from
          // filling.
          if (out != null) {
            // Locking the shared stream keeps each chunk of up to 256 bytes whole when stdout and
            // stderr write to the same target.
            synchronized (out) {
              out.write(b, 0, cnt);
            }
          }
        }
      }
      catch (IOException ioe) {
        // A read failure ends the child process.
        _p.destroy();
      }
    }
  }

  static class TimedProcess extends Thread {
    private final Environment owner;
    Process _p;
    int _sec;

    public TimedProcess(Environment owner, Process p, int sec) {
      this.owner = owner;
      _p = p;
      _sec = sec;
    }

    public void run() {
      try {
        // Seconds are converted to milliseconds in int arithmetic, for example 30 becomes 30000.
        // timeout must stay at or below 2147483 to avoid overflow.
        Thread.sleep(_sec * 1000);
      } catch (InterruptedException ie) {
      }
      _p.destroy();
    }
  }
}
