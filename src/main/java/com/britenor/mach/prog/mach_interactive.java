package com.britenor.mach.prog;

import com.britenor.mach.api.Mach;
import com.britenor.mach.api.MachDataSetCoordinatesName;
import com.britenor.mach.api.MachDataSetName;
import com.britenor.mach.api.MachUncertaintyType;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 Shared behaviour of the console programs that work on a local Mach: the
 Mach object built from the mach_properties file, the current data set and
 the settings asked for on the console.
 **/

public abstract class mach_interactive {
  protected Mach                       mach;

  protected MachDataSetName            dataSetName;

  /**
   Coordinates of the statistical process control; null when not used.
   **/

  protected MachDataSetCoordinatesName spcCoordinatesName;

  /**
   Temporary overrides, null for none.
   **/

  protected String                     overrides;

  /**
   The file the overrides were read from; null when they were typed in.
   **/

  protected Path                       overridesFile;

  /**
   Null until an uncertainty type is chosen.
   **/

  protected MachUncertaintyType        uncertaintyType;

  protected double                     coverage       = 2.0;

  protected Path                       outputFile;

  private final BufferedReader         in;

  /**
   Builds the Mach object from the file named by the system property
   mach_properties.
   **/

  protected mach_interactive() {
    in   = new BufferedReader(new InputStreamReader(System.in, Charset.defaultCharset()));
    mach = new Mach(MachLib.getProperties());
  }

  protected abstract void process();

  protected abstract int getSelection();

  protected abstract void getKeyword();

  protected abstract void getCoordinate();

  /**
   Ask for a data set until one is found; it becomes the current one.
   **/

  protected void getDataSet() {
    System.out.println("Enter a data set name: ");

    String name = readLine();

    mach.clearMessages();

    MachDataSetName newName = mach.createDataSetName(name);

    while (newName == null) {
      System.out.println("Bad data set name: " + name);

      for (String s : mach.getMessages()) {
        System.out.println(s);
      }

      System.out.println("Please try again.");
      name = readLine();
      mach.clearMessages();
      newName = mach.createDataSetName(name);
    }

    dataSetName = newName;
  }

  /**
   Ask which uncertainty to compute and, for one, the coverage factor.
   **/

  protected void getUncertainty() {
    System.out.println("Options:\n" +
                       "   0 - No uncertainty\n" +
                       "   1 - Model uncertainty\n" +
                       "   2 - SPC uncertainty");

    switch (getInt(0, 2)) {
      case 1: uncertaintyType = MachUncertaintyType.MODEL; break;
      case 2: uncertaintyType = MachUncertaintyType.SPC; break;
      default: uncertaintyType = null; return;
    }

    while (true) {
      System.out.println("Enter the coverage factor: ");

      try {
        coverage = Double.parseDouble(readLine().trim());

        if (coverage > 0.0) {
          return;
        }
      } catch (NumberFormatException e) {
      }

      System.out.println("Invalid value - please try again.");
    }
  }

  /**
   Ask for the output file.
   **/

  protected void getFile() {
    System.out.println("Enter the output file name: ");

    String name = readLine().trim();

    while (name.isEmpty()) {
      System.out.println("Invalid value - please try again.");
      name = readLine().trim();
    }

    outputFile = Paths.get(name);
  }

  /**
   Ask for temporary overrides: typed in, read from a file, or none.
   **/

  protected void getOverrides() {
    System.out.println("Options:\n" +
                       "   0 - No overrides\n" +
                       "   1 - Enter overrides\n" +
                       "   2 - Read overrides from a file");

    switch (getInt(0, 2)) {
      case 1:
        System.out.println("Enter the overrides: ");
        overrides     = readLine();
        overridesFile = null;

        break;
      case 2:
        System.out.println("Enter the overrides file name: ");

        Path file = Paths.get(readLine().trim());

        try {
          overrides     = new String(Files.readAllBytes(file), Charset.defaultCharset());
          overridesFile = file;
        } catch (IOException e) {
          System.out.println("Unable to read " + file + ": " + e.getMessage());
        }

        break;
      default:
        overrides     = null;
        overridesFile = null;

        break;
    }
  }

  /**
   Read one line from the console; the end of the input ends the program.
   **/

  protected String readLine() {
    String line;

    try {
      line = in.readLine();
    } catch (IOException e) {
      throw new MachRuntimeException("Unable to read the console", e);
    }

    if (line == null) {
      mach.close();
      System.exit(0);
    }

    return line;
  }

  /**
   Read an integer between min and max, asking again until one is given.
   **/

  protected int getInt(int min, int max) {
    while (true) {
      try {
        int value = Integer.parseInt(readLine().trim());

        if ((value >= min) && (value <= max)) {
          return value;
        }
      } catch (NumberFormatException e) {
      }

      System.out.println("Invalid value - please try again.");
    }
  }

  /**
   Flip a setting and say what it is now.
   **/

  protected boolean toggleFeature(boolean feature, String onMessage, String offMessage) {
    boolean newValue = !feature;

    System.out.println(newValue ? onMessage : offMessage);

    return newValue;
  }
}
