// Stand-in for the chart library (an MPAndroidChart 2.x fork, obfuscated as q3/r3/s3/v3/x3):
// turns a value into the text of its label.
package plainchart;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
