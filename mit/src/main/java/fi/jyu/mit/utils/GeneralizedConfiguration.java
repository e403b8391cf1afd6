package fi.jyu.mit.utils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Properties;

/**
 * This is a generalized configuration management class which handles
 * loading of configutration variables that have defaults and can be read
 * from a properties file.
 * <p>
 * Subclasses are responsible to define configuration variables required.
 * The subclasses should be of the following form:
 * <pre>
 * <code>
 *
 * public class Conf extends GeneralizedConfiguration {
 *
 *     public final StringEnv username, logfile;
 *      
 *     public Conf() {
 *         username = new StringEnv("serveruser");
 *         logfile  = new StringEnv("logfile", "default.log");
 *      
 *         doLoadProperties();
 *     }
 * }
 * </code>
 * </pre>
 * <p>
 * The values are then read through the variables, e.g.
 * <code>conf.username.get()</code>.
 */
public abstract class GeneralizedConfiguration {

//    Member variables
//   ------------------

    /** Used for storing the loaded property values */
    protected Properties properties = null;

    /** Used for storing the filename of the configuration file */
    protected String filename = "default.props";

// Constructors
// ------------

    /**
     * Creates a new GeneralizedConfiguration class.
     */
    protected GeneralizedConfiguration() {
        // null is replaced by "default.props" in doLoadProperties, not here.
        this(null);
    }

    /**
     * Creates a new GeneralizedConfiguration class.
     * @param filename the configuration file to use.
     */
    protected GeneralizedConfiguration(String filename) {
        // This assignment overrides the field initializer, so a null name stays null until
        // doLoadProperties runs.
        this.filename = filename;
    }


//  Types
//  -----

    /**
     * A class representing a generalized environment variable,
     * should be extended to implement different types of environment
     * variables.
     * <p>This basic type of environment variable will have
     * its value loaded from and saved into some Properties instance.
     *
     */
    public abstract class AbsEnv<TYPE> {

        public final String key;

        /**
         * This is an inner class, so each variable reads and writes the properties of its
         * enclosing configuration. That field is null until doLoadProperties, so get and set must
         * not be used earlier.
         */
        public AbsEnv(String key) {
            this.key = key;
        }

//      Abstract definitions
//      --------------------

        /** Loads the value of this environment variable from the Properties
            containted in this configuration class.
            @return the value of this environment variable from the configured {@link Properties}
        */
        public abstract TYPE get();

        /** Saves the value of this environment variable to the Properties
            instance contained in this configuration class.  Will become the
            value determined by {@link #get} when that method is called.
        */
        public abstract void set(TYPE value);

        /** Should assign a default value to this environment variable using the
            {@link #set} method.
        */
        public abstract void assignDefault();
    }


    /**
     * A general class representing a transformable environment variable.
     *
     */
    public class SimpleEnv<TYPE> extends AbsEnv<TYPE> {

        public final Transformers.PropertyTransformer<TYPE> transformer;

        /**
         * Generate a new SimpleEnv class using the given key in the
         * configuration file.
         * @param key a String key for fetching the value of this property
         * from the configuration file.
         * @param transformer a {@link Transformers.PropertyTransformer} that will handle
         *        conversions from strings to objects and vice-versa.
         *        A {@link Transformers.DefaultValueTransformer} also
         *        supplies the default value for {@link #assignDefault}.
         */
        public SimpleEnv(String key, Transformers.PropertyTransformer<TYPE> transformer) {
            super(key);
            this.transformer = transformer;
        }

        public TYPE get() {
            if (transformer == null) {
                // Without a transformer the raw string is returned. TYPE must then be String, or
                // the unchecked cast fails where the value is used.
                return (TYPE)properties.getProperty(key);
            }
            return transformer.stringToValue((String)properties.get(key));
        }

        public void set(TYPE value) {
            if (transformer == null) {
                // Properties cannot hold null, so without a transformer the value must be a
                // non-null String.
                properties.setProperty(key, (String)value);
                return;
            }
            properties.setProperty(key, transformer.valueToString(value));
        }

        public void assignDefault() {
            // A default is available only from a DefaultValueTransformer. A variable with any
            // other transformer gets no default value.
            if (transformer instanceof Transformers.DefaultValueTransformer) {
                set((TYPE)((Transformers.DefaultValueTransformer)transformer).defValue);
            } else {
                properties.remove(key);
            }
        }
    }

    /**
     * A class for handling string environment variables.
     * Almost same as SimpleEnv class, but the set/get/assignDefault
     * methods are slightly simplified to only deal with Strings.
     *
     */
    public class StringEnv extends AbsEnv<String> {

        /**
         * With the one-argument constructor this value is what assignDefault stores, so a key
         * missing from the file still reads as non-null.
         */
        private String def = "";

        /**
         * Creates a new StringEnv class using the given key.
         * @param key the configuration key to use for this string
         */
        public StringEnv(String key) {
            super(key);
        }

        /**
         * Creates a new StringEnv class using the given key and
         * a default value if the property is not found.
         * Calling <code>assignDefault</code> will invoke the <code>set</code>
         * method with the given default value.
         * @param key the configuration key to use for this string
         * @param def the default value to use for this string if no configuration
         *        value is found
         */
        public StringEnv(String key, String def) {
            super(key);
            this.def = def;
        }

        public void set(String value) {
            // value must be non-null, because Properties rejects null.
            properties.setProperty(key, value);
        }

        public String get() {
            return properties.getProperty(key);
        }

        public void assignDefault() {
            set(def);
        }
    }


//  Methods
//  -------

    /**
     * Loads the configuration.  This method is to be called from the
     * constructor of the subclass extending this class.
     *
     * The following postconditions will now hold:
     * <ul>
     *   <li> The {@link #properties} field will be set to contain
     *   the loaded properties, or the default properties if the
     *   loading failed.
     *   <li> All variables will first be assigned with
     *   a default value (defined in the {@link #createDefaultProperties} method)
     * </ul>
     *
     * If the configured file cannot be loaded, <tt>default.props</tt>
     * is tried instead.
     */
    protected void doLoadProperties() {
        // The filename field keeps the configured name even when default.props is loaded instead.
        if (filename == null) filename = "default.props";


        // properties must exist before defaults are assigned, because assignDefault writes into
        // it.
        properties = new Properties();
        // Defaults are written first, so the file then overrides only the keys it contains.
        // Missing keys keep their defaults.
        createDefaultProperties();
        if (loadProperties(filename)) {
            // success
        } else {
            // filename did not work.  try default.props
            if (!filename.equals("default.props")) {
                System.err.println("Trying to load default.props");
                // Only when the configured file fails is default.props tried. It is not tried a
                // second time when it was the configured file.
                if (loadProperties("default.props")) {
                    // default loaded, but we use filename as name
                } else {
                    System.err.println("Using defaults");
                }
            } else {
                System.err.println("Using defaults");
            }
        }
    }


    /**
     * Loads the given Properties into the properties variable.
     * Will append <tt>.props</tt> to the filename if possible.
     * @param filename_ the Properties file to load
     * @return true if the file was loaded
     */
    private boolean loadProperties(final String filename_) {
        boolean result = false;
        String filename = filename_;

        try {
            // If the name as given is not a file, the name with ".props" added through catOnce is
            // tried. For example, "server" becomes "server.props".
            File test = new File(filename);
            if (!test.exists() || test.isDirectory()) {
                filename = StringLib.catOnce(filename, ".props");
            }
        
            File f = new File(filename);
            // A directory is never loaded, even if its name matches.
            if (!f.exists() || f.isDirectory()) {
                return false;
            }
            FileInputStream fin = new FileInputStream(filename);
            try {
                properties.load(fin);
                System.err.println("Loaded property file " + filename + ".");
                result = true;
            } finally {
                // The stream is closed even when load throws. The error is then reported and false
                // is returned.
                fin.close();
            }
        } catch (Exception e) {
            result = false;
            ErrorLib.errorReport(e);
        }
        return result;
    }


    /**
     * Creates default properties.  This method is called just before
     * the application attempts to load the properties from the
     * properties file.
     * <p>The default implementation will assign a default value to all
     * Env variables in the application through use of reflection.
     */
    protected void createDefaultProperties() {

        // initialize all values with the default values

        List<AbsEnv> envs = JavaLib.getAllAssignableFields
         (this, AbsEnv.class);

        // Every AbsEnv field found on this object gets its default. The env fields must already be
        // constructed when doLoadProperties is called, as in the class example.
        for (AbsEnv env : envs) {
            env.assignDefault();
        }
    }
    
}
