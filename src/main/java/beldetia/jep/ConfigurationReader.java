/*
 * Opens input streams for classpath resources, external configuration files and files in the
 * user's dot directory. Each method returns null when given a null path or when it catches a read
 * error, and logs the caught errors.
 */
package beldetia.jep;

import beldetia.common.util.BasicEnvironment;
import beldetia.marvin.util.ExternalFileLoader;
import beldetia.util.DotfileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility class to read resource and configuration files.
 */
public class ConfigurationReader {

    private static Logger logger = Logger.getLogger(ConfigurationReader.class.getName());

    public static InputStream getResourceAsStream(Class<?> cl, String path){
        // A null class or path returns null at once, without calling BasicEnvironment.
        return ((cl == null || path == null)? null : BasicEnvironment.getResourceAsStream(cl, path));
    }

    public static InputStream getConfigAsStream(String path){
        if(path!=null)
            try {
                return new ExternalFileLoader(path).openFileOutJar();
            }catch(SecurityException e){
                // Access denied is logged as a warning, and the method then falls through to
                // return null.
                if(logger.isLoggable(Level.WARNING))
                    logger.log(Level.WARNING, "Cannot read file: '"+path+"'. Access denied.", e);
            }
        return null;
    }

    public static InputStream getUserConfigAsStream(String path){

        if(path!=null){
            // Built only for log messages; the file itself is opened through
            // DotfileUtil.getDotFile.
            String fullPath = DotfileUtil.getDotDirName() + File.separator + path;
            try {
                // The caller owns the returned stream and must close it.
                return new FileInputStream(DotfileUtil.getDotFile(path));
            }catch(FileNotFoundException e){
                // A missing user file is logged only at CONFIG level, while denied access is
                // logged at WARNING.
                if(logger.isLoggable(Level.CONFIG))
                    logger.log(Level.CONFIG, "File not found: '"+fullPath+"'.");
            }catch(SecurityException e){
                if(logger.isLoggable(Level.WARNING))
                    logger.log(Level.WARNING, "Cannot read file in user home directory: '"+fullPath+"'. Access denied.", e);
            }
        }
        return null;
    }

}
