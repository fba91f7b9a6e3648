// Stand-in for the Google Fit library's sync options (callers only name the type).
package fitconfig;

public class FitConfig {
}
