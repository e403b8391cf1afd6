/*
 * Single shared configuration with a binpath string setting and a measure flag. Each constructor
 * registers itself as the only instance, and instance() creates one and calls doLoadProperties on
 * first use.
 */
package fi.jyu.mit.utils;

public class PathConfiguration extends GeneralizedConfiguration {

    private static PathConfiguration instance = null;

    public StringEnv BINPATH = new StringEnv("binpath");
    /**
     * BooleanTransformer turns only "true", in any case, into true; any other text gives the false
     * default.
     */
    public SimpleEnv<Boolean> MEASURE = new SimpleEnv<Boolean>("measure", new Transformers.BooleanTransformer(new Boolean(false)));

    public PathConfiguration() {
        // A second construction throws, so later callers must go through instance().
        if (instance!=null) throw new IllegalStateException("configuration singleton already assigned!");
        instance=this;
    }

    public PathConfiguration(String filename) {
        super(filename);
            doLoadProperties();
            if (instance!=null) throw new IllegalStateException("configuration singleton already assigned!");
            instance=this;
    }

    public static PathConfiguration instance() {
        if (instance==null) {
            instance=new PathConfiguration();
            instance.doLoadProperties();
        }
        return instance;
    }
}
