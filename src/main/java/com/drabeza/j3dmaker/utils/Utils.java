/*
 * Lists the gallery folder's image files as absolute paths, newest name first, and reports the
 * screen width through the Context passed at construction.
 */
package com.drabeza.j3dmaker.utils;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

public class Utils {
    private Context context;

    public Utils(Context applicationContext) {
        context = applicationContext;
    }

    /*
     * Reading file paths from Image Gallery Directory
     */
    public ArrayList<String> getFilePaths() throws FileNotFoundException{
        ArrayList<String> filePaths = null;
        // A missing folder throws FileNotFoundException, while an existing folder with no matches,
        // or whose listing fails, returns null rather than an empty list.
        if (AppConstant.get3DGallery() != null && AppConstant.get3DGallery().exists()){
            File[] files = AppConstant.get3DGallery().listFiles(new ImageFileFilter());
            if (files==null||files.length==0){
                return null;
            }
            filePaths = new ArrayList<>();
            for(File path : files){
                filePaths.add(path.getAbsolutePath());
            }
            // Sorting then reversing gives descending order, e.g. b.png before a.png.
            Collections.sort(filePaths);
            Collections.reverse(filePaths);
        }else{
            throw new FileNotFoundException();
        }
        return filePaths;
    }

    /*
     * Accessing the device width
     */
    public int getScreenWidth(){
        // Width in pixels, from the held Context's display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /*
     * Filters the extensions of files
     */
    private class ImageFileFilter implements FilenameFilter{
        @Override
        public boolean accept(File file, String filename) {
            // Case-sensitive match on the name alone, so a directory named x.png also passes.
            return (filename.endsWith(AppConstant.IMAGE_FILE_EXTN));
        }
    }
}
