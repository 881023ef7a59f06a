/*
 * Holds the app's custom typefaces and puts them onto TextViews across a view tree. loadTypefaces
 * must run first to load them from assets; until then the fields are null, and applying one sets
 * the platform default face. applyTypefaceRecursive walks the tree depth first and maps each text
 * view's current style through applyStyle, with a flag choosing the light or medium face for
 * normal text. applyTypeface and applyToDialog are the entry points for a plain view and a
 * dialog's decor view.
 */
package co.fennotor.app.text;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class TypefaceUtils
    {
    public static Typeface medium;
    public static Typeface light;
    public static Typeface bold;

    public static Typeface mediumItalic;
    public static Typeface lightItalic;
    public static Typeface boldItalic;

    public static void loadTypefaces(Context context)
        {
        AssetManager assets = context.getAssets();
        medium = Typeface.createFromAsset(assets, "Gotham-Medium.ttf");
        light = Typeface.createFromAsset(assets, "Gotham-Light.ttf");
        bold = Typeface.createFromAsset(assets, "Gotham-Bold.ttf");

        mediumItalic = Typeface.createFromAsset(assets, "Gotham-MediumItalic.ttf");
        lightItalic = Typeface.createFromAsset(assets, "Gotham-LightItalic.ttf");
        boldItalic = Typeface.createFromAsset(assets, "Gotham-BoldItalic.ttf");
        }

    public static void applyTypeface(View root)
        {
        applyTypefaceRecursive(root, false);
        }

    public static void applyTypefaceRecursive(View root, boolean isLight)
        {
        // In layout editor previews the tree is left as it is.
        if (root.isInEditMode())
            return;

        if (root instanceof TextView)
            {
            TextView text = (TextView) root;
            Typeface face = text.getTypeface();
            // A view without a typeface counts as normal style.
            int style = (face == null) ? Typeface.NORMAL : face.getStyle();
            applyStyle(text, style, isLight);
            }

        if (root instanceof ViewGroup)
            {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++)
                applyTypefaceRecursive(group.getChildAt(i), isLight);
            }
        }

    public static void applyStyle(TextView text, int style, boolean light)
    {
    Typeface newFace = null;
    switch (style)
        {
        case Typeface.BOLD:
            newFace = bold;
            break;
        // Italic maps to the medium italic face whatever the light flag says; only normal and
        // unrecognised styles use that flag.
        case Typeface.ITALIC:
            newFace = mediumItalic;
            break;
        case Typeface.BOLD_ITALIC:
            newFace = boldItalic;
            break;
        case Typeface.NORMAL:
        default:
            newFace = (light) ? TypefaceUtils.light : medium;
            break;
        }
    text.setTypeface(newFace);
    }

    public static void applyToDialog(android.support.v7.app.AlertDialog dialog, boolean isLight)
        {
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        applyTypefaceRecursive(decorView, isLight);
        }
    }
