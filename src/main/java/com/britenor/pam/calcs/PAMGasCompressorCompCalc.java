/*
 * Extends the base gas-compressor calculation with a surgePoint keyword: the current pressure
 * ratio is looked up in a compressor map table, and the matching flow value is linearly
 * interpolated. Map files are found by name, first in a required asset directory and then in an
 * optional SAE directory. A format-specific reader parses each file into a two-row table, with row
 * 0 holding pressure ratios and row 1 holding flows. Asset-format tables are kept in a static
 * cache shared by all instances. File problems are written back as text into the badCmapFile or
 * errorCmapFile keywords through setValue, and surgePoint then fails.
 */
package com.britenor.pam.calcs;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.calcs.MachGasCompressorCompCalc;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

import org.apache.commons.math3.analysis.interpolation.LinearInterpolator;
import org.apache.commons.math3.exception.OutOfRangeException;

@I18NResourceBundle(baseName="PAMBundle")
public class PAMGasCompressorCompCalc extends MachGasCompressorCompCalc {
    /**
     * The annotation text is the message for each key; keys are passed to mediator.logMsg and
     * mediator.findMsg, which fill {0} and {1} from the arguments given.
     */
    @I18NMessage("Asset compressor map directory not specified.")
    public final static String NOT_SPECIFIED_ASSET_CMAP_DIR = "PAMGasCompressor.NotSpecifiedAssetCmapDir";

    @I18NMessage("Bad asset compressor map directory - not specified or not readable: {0}")
    public final static String BAD_ASSET_CMAP_DIR = "PAMGasCompressor.BadAssetCmapDir";

    @I18NMessage("Bad compressor map file - not readable or not a file: {0}")
    public final static String BAD_CMAP_FILE = "PAMGasCompressor.BadAssetCmapFile";

    @I18NMessage("Error reading a compressor map file: {0}  Message: {1}")
    public final static String ERR_CMAP_FILE = "PAMGasCompressor.ErrAssetCmapFile";

    @I18NMessage("Bad value on line of asset compressor map file: {0}")
    public final static String BAD_VALUE_ASSET_CMAP_FILE = "PAMGasCompressor.BadValueAssetCmapFile";

    @I18NMessage("Bad asset compressor map directory - not specified or not readable: {0}")
    public final static String BAD_SAE_CMAP_DIR = "PAMGasCompressor.BadSaeCmapDir";

    @I18NMessage("Bad value on line of sae compressor map file: {0}")
    public final static String BAD_VALUE_SAE_CMAP_FILE = "PAMGasCompressor.BadValueSaeCmapFile";

    @I18NMessage("Pressure ratio outside range of compressor map: {0}")
    public final static String BAD_PRESSURE_RATIO = "PAMGasCompressor.BadPressureRatio";


    /**
     * Asset map directory, read from the required property on the first map read that misses the
     * cache; later reads reuse it.
     */
    private String assetDirectoryName;

    /**
     * Optional SAE fallback directory; null when the property is absent or empty, which disables
     * the fallback lookup.
     */
    private String saeDirectoryName;

    /**
     * Only surgePoint is handled here; every other keyword goes to the base calculation.
     */
    @Override
    public MachKeywordValue calculate(final MachInternalKeyword keyword,
                                      final MachCoordinateData mcd) {
        switch (keyword.getLastName()) {
            case "surgePoint":
                return surgePoint(keyword, mcd);
            default:
                return super.calculate(keyword, mcd);
        }
    }

    private MachKeywordValue surgePoint(final MachInternalKeyword keyword,
                                        final MachCoordinateData mcd) {
        // The pressure ratio is the interpolation input; a null here, a null flow parameter or a
        // missing table all end in a calculation failure.
        final Double pressureRatio = getCoherentValue("pressureRatio", mcd, keyword);
        final Double flowParameter = getCoherentValue("corporateCorrectedFlowParameter", mcd, keyword);
        // The return values of these three lookups are discarded; the map file name is read back
        // from mcd directly below.
        getCoherentValue("compressorMapFile", mcd, keyword);
        getCoherentValue("badCmapFile", mcd, keyword);
        getCoherentValue("errorCmapFile", mcd, keyword);
        // The internal name is converted to this instance's keyword before its stored string is
        // read; a missing value or string leaves mapFile null, and the result becomes a failure.
        final MachInternalKeyword mik = getInternalKeyword(mediator.convertInternalToInstance("compressorMapFile"));
        final MachKeywordValue mkv = mcd.getInternalValue(mik);
        final String mapFile = mkv != null && mkv.getValue() != null && mkv.getValue().getStringValue() != null ? mkv.getValue().getStringValue() : null;
        double[][] values = null;

        if(mapFile != null) {
            values = readMapFile(mapFile, mcd);
        }

        // The table dump is built only when the message level is finer than WARNING, with one
        // pressure-ratio and flow pair per line.
        if(mediator.getMessageLevel().getLevel().intValue() < Level.WARNING.intValue() && values != null) {
            final StringBuilder sb = new StringBuilder();

            sb.append("Compressor Data for file '").append(mapFile).append("'\n" + "   PR    Q");
            for(int i = 0; i < values[0].length; i++) {
                sb.append(values[0][i]).append(" ").append(values[1][i]).append("\n");
            }
            mediator.log(Level.INFO, sb.toString());
        }

        if(pressureRatio == null
           || flowParameter == null
           || values == null) {
            return generateCalculationFailure(keyword);
        } else {
            Double y = null;

            try {
                // Row 0 (pressure ratios) gives the knots and row 1 the flows; the library needs
                // at least two strictly increasing knots. Example: knots 1.0, 1.5 and 2.0 with
                // flows 0.0, 4.0 and 6.0, and a ratio of 1.75, give 4.0 + 0.5 × (6.0 − 4.0) = 5.0.
                y = new LinearInterpolator().interpolate(values[0], values[1]).value(pressureRatio);
            } catch(final OutOfRangeException e) {
                mediator.logMsg(Level.SEVERE, BAD_PRESSURE_RATIO, pressureRatio);
            }

            return y == null ? generateCalculationFailure(keyword) : generateKeywordValue(keyword, y);
        }
    }

    /**
     * Static and synchronized, so the cache is shared by all instances and threads; it is keyed by
     * the bare map file name rather than the resolved path, and only asset-format tables are
     * stored in it.
     */
    private static Map<String, double[][]> mapBuffer = Collections.synchronizedMap(new HashMap<>());
    private double[][] readMapFile(final String mapFile, final MachCoordinateData mcd) {
        // A cache hit skips the directory checks and the file read entirely.
        double[][] results = mapBuffer.get(mapFile);

        if(results != null) {
            return results;
        }

        // Directories are resolved on the first uncached read; a missing path or one that is not a
        // directory throws MachRuntimeException instead of returning null.
        if(assetDirectoryName == null) {
            assetDirectoryName = MachLib.getRequiredProperty("com.britenor.pam.compressor_maps_asset", mediator.getProperties());

            Path p = Paths.get(assetDirectoryName);

            if(! Files.exists(p) || ! Files.isDirectory(p)) {
                throw new MachRuntimeException(mediator.findMsg(BAD_ASSET_CMAP_DIR, assetDirectoryName));
            }

            saeDirectoryName = mediator.getProperties().getProperty("com.britenor.pam.compressor_maps_sae");

            if(saeDirectoryName != null && ! saeDirectoryName.isEmpty()) {
                p = Paths.get(saeDirectoryName);

                if(! Files.exists(p) || ! Files.isDirectory(p)) {
                    throw new MachRuntimeException(mediator.findMsg(BAD_SAE_CMAP_DIR, saeDirectoryName));
                }
            } else {
                saeDirectoryName = null;
            }
        }

        // Which directory does the map file come from?
        boolean assetFormat = true;

        // First, look in the asset directory
        Path mapFilePath = Paths.get(assetDirectoryName, mapFile);

        // A file that is not readable in the asset directory switches the lookup to the SAE
        // directory and the SAE format.
        if(! Files.isReadable(mapFilePath)) {
            assetFormat = false;

            // If that fails, look in SAE, if an SAE directory has been specified
            mapFilePath = saeDirectoryName != null ? Paths.get(saeDirectoryName, mapFile) : null;

            if(mapFilePath == null || ! Files.isReadable(mapFilePath)) {
                // Found nothing. Give up.

                mediator.logMsg(Level.SEVERE, BAD_CMAP_FILE, mapFile);
                // The problem text is stored on the badCmapFile keyword; the null return makes
                // surgePoint fail.
                setValue("badCmapFile", mcd, mediator.findMsg(BAD_CMAP_FILE, mapFile));
                return null;
            }
        }

        // Now we know which file to use.

        List<String> lines = null;

        // Assigned inside the try so that, with the catch returning, it is definitely assigned
        // after the block.
        int i;

        try {
            // The file is decoded with the platform default charset.
            lines = Files.readAllLines(mapFilePath, Charset.defaultCharset());
            i = 0;
        } catch(final IOException e) {
            mediator.logMsg(Level.SEVERE, ERR_CMAP_FILE, mapFile, e.getMessage());
            // Read errors are recorded on errorCmapFile together with the exception message, and
            // the read ends with null.
            setValue("errorCmapFile", mcd, mediator.findMsg(ERR_CMAP_FILE, mapFile, e.getMessage()));
            return null;
        }

        // Leading lines that start with '#' in the first column, or are blank, are skipped; i then
        // indexes the first data line, where both readers begin.
        while(i < lines.size()
              && (lines.get(i).startsWith("#")
                  || lines.get(i).trim().isEmpty())) {
            i++;
        }

        if(assetFormat) {
            return readAsset(lines, i, mapFile);
        } else {
            return readSAE(lines, i);
        }
    }

    /**
     * Reads whitespace-separated SAE lines, keeping only the first line of each run of equal
     * token-0 speeds. Token 2 goes to the pressure-ratio row and token 1 to the flow row. Speeds
     * are compared as strings, so 100 and 100.0 count as different. A (0, 0) point is prepended.
     * Any parse error or short line is logged, and the whole table becomes null once every line
     * has been checked. Results are not cached.
     */
    private double[][] readSAE(final List<String> lines, int i) {
        final List<double[]> values = new ArrayList<>();

        String currentSpeed = "";
        boolean failure = false;

        double[] data = new double[2];
        data[0] = 0.0;
        data[1] = 0.0;

        values.add(data);

        while(i < lines.size()) {
            if(lines.get(i).trim().isEmpty()) {
                i++;
                continue;
            }
            final String[] tokens = lines.get(i).trim().split(" +");

            if(! tokens[0].equals(currentSpeed)) {
                // New map
                currentSpeed = tokens[0];

                data = new double[2];

                try {
                    data[0] = Double.parseDouble(tokens[2]);
                } catch(final NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    // Log something
                    mediator.logMsg(Level.SEVERE, BAD_VALUE_SAE_CMAP_FILE, lines.get(i));
                    failure = true;
                }

                try {
                    data[1] = Double.parseDouble(tokens[1]);
                } catch(final NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    // Log something
                    mediator.logMsg(Level.SEVERE, BAD_VALUE_SAE_CMAP_FILE, lines.get(i));
                    failure = true;
                }

                values.add(data);
            }

            i++;
        }

        if(failure) {
            return null;
        }

        final double[][] results = new double[2][values.size()];

        for(int j = 0; j < values.size(); j++) {
            data = values.get(j);
            results[0][j] = data[0];
            // Flows are scaled by sqrt(298) × 10; for example, the line "100 0.5 1.8" yields the
            // point (1.8, 0.5 × 17.263 × 10 ≈ 86.31).
            results[1][j] = data[1] * Math.sqrt(298.0) * 10.0;
        }

        return results;
    }

    /**
     * Reads the asset format. The first token of the first data line is the record count N,
     * followed by four-line records whose second and third lines supply the pressure ratio and the
     * flow as their first tokens. The table has N + 1 columns.
     */
    private double[][] readAsset(final List<String> lines, int i, final String mapFile) {
        String[] tokens = lines.get(i).trim().split(" +");

        // We know this is the number of pressure points.
        final int numberOfValues = Integer.parseInt(tokens[0]);

        // Column 0 is the point (1.0, 0.0), its flow slot keeping Java's default zero;
        // results[0][1] set below is overwritten by the first record.
        final double[][] results = new double[2][numberOfValues + 1];
        // First PR/flowParameter pair is PR 1, flow 0
        results[0][0] = 1.0;
        results[0][1] = 0.0;

        i++;

        boolean error = false;

        int j = 1;

        // Example: with the count on line c, i starts at c + 1, so record 1 takes its ratio from
        // line c + 2 and its flow from c + 3, and record 2 from c + 6 and c + 7. If the file ends
        // before N records, the unfilled slots stay 0.0.
        while(i + 2 < lines.size() && j <= numberOfValues) {
            try {
                tokens = lines.get(i + 1).trim().split(" +");
                results[0][j] = Double.parseDouble(tokens[0]);
            } catch(final NumberFormatException e) {
                // Log something
                mediator.logMsg(Level.SEVERE, BAD_VALUE_ASSET_CMAP_FILE, lines.get(i + 1));
                error = true;
            }

            try {
                tokens = lines.get(i + 2).trim().split(" +");
                results[1][j] = Double.parseDouble(tokens[0]);
            } catch(final NumberFormatException e) {
                // Log something
                mediator.logMsg(Level.SEVERE, BAD_VALUE_ASSET_CMAP_FILE, lines.get(i + 2));
                error = true;
            }

            j++;
            i += 4;
        }

        // Limit the size of this cache for minimal sense of good behavior.

        if(mapBuffer.size() > 20) {
            mapBuffer.clear();
        }

        // Tables with any bad value were logged line by line; they are not cached and are returned
        // as null.
        if(! error) {
            mapBuffer.put(mapFile, results);
        }

        return error ? null : results;
    }

    /**
     * Stores value on the named internal keyword as a CALCULATED value in the keyword's coherent
     * unit, choosing string, double or object storage by runtime type. An unknown name, or a
     * keyword without a quantity type, is reported on standard error and nothing is stored.
     */
    public void setValue(final String keywordName,
                         final MachCoordinateData mcd,
                         final Object value) {
        final MachInternalKeyword mik = getInternalKeyword(keywordName);

        if(mik == null) {
            System.err.println("Unrecognized keywordName: " + keywordName);
            return;
        }

        if(mik.getQuantityType() == null) {
            System.err.println("Missing quantity type: " + mik.getName());
            return;
        }

        final MachValue.Builder mvBuilder = new MachValue.Builder()
                                            .setValueSource(MachValueSources.CALCULATED)
                                            .setUnit(mik.getQuantityType().getCoherentUnit());

        if(value instanceof String) {
            mvBuilder.setStringValue((String) value);
        } else if(value instanceof Double) {
            mvBuilder.setDoubleValue((Double) value);
        } else {
            mvBuilder.setObjectValue(value);
        }

        final MachKeywordValue mkv = new MachKeywordValue(mik,
                                                          mvBuilder.build());

        mcd.setInternalKeywordValue(mik, mkv);
    }

}

/* __END_OF_FILE__ */
