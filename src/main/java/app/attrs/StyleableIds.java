/*
 * Groups attribute resource ids into constant int arrays, one array per set of attributes a view
 * or theme style reads. Each array's order is the index order in which a styled-attribute lookup
 * returns values, so code reads attributes by position. Reordering, inserting or removing an entry
 * therefore shifts every later index for all readers of that array. Some names alias another array
 * instead of holding their own, so two names can share one array object.
 */
package app.attrs;

import com.circliva.circliva.R;

/**
 * The class is abstract and holds only static arrays, so it is used through its fields and never
 * instantiated.
 */
public abstract class StyleableIds {

    /**
     * Entries are read by position, so position 0 here is index 0 of the values a lookup returns.
     */
    public static final int[] ATTR_IDS_A = {2130968616, 2130968617, 2130968618, 2130968619, 2130968620, 2130968621};

    public static final int[] ATTR_IDS_B = {2130968772};

    public static final int[] ATTR_IDS_C = {2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311};

    public static final int[] ATTR_IDS_D = {2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305};

    public static final int[] ATTR_IDS_E = {2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969570, 2130969571};

    public static final int[] ATTR_IDS_F = {2130969555, 2130969556, 2130969558, 2130969559, 2130969632, 2130970418, 2130970419, 2130970420};

    public static final int[] ATTR_IDS_G = {2130970001, 2130970002, 2130970003, 2130970004, 2130970638, 2130970639, 2130970641, 2130970643};

    /**
     * A zero-length array, for a lookup that asks for no attributes and so gets back no values.
     */
    public static final int[] EMPTY_IDS = new int[0];

    public static final int[] ATTR_IDS_I = {2130970084};

    /**
     * soundEffectView points to this same array object rather than to a copy, so any change to an
     * element shows through both names.
     */
    public static final int[] ATTR_IDS_J = {2130968764, 2130968765, 2130968766, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969183};

    /**
     * The sound wave's attributes under the name SoundWaveView2 reads them by: the same ids as ATTR_IDS_J
     * (R.styleable.SoundWaveView), read at the same indices (0 colour, 1 block duration, 2 block width,
     * 5 label colour, 6 font, 7 text size, 8 label mode, 10 display mode).
     */
    public static final int[] soundEffectView = ATTR_IDS_J;

    public static final int[] ATTR_IDS_K = {2130970452, 2130970453, 2130970454};

    public static final int[] ATTR_IDS_L = {2130970470, 2130970475, 2130970476, 2130970481, 2130970482, 2130970483, 2130970506, 2130970507};

    public static final int[] ATTR_IDS_M = {2130970466, 2130970467, 2130970468, 2130970469, 2130970472, 2130970473, 2130970474, 2130970477, 2130970478, 2130970484, 2130970485, 2130970486, 2130970487, 2130970488, 2130970489, 2130970490, 2130970491, 2130970492, 2130970493, 2130970494, 2130970495, 2130970496, 2130970513, 2130970514, 2130970515, 2130970517, 2130970518, 2130970519};

    public static final int[] ATTR_IDS_N = {2130970498, 2130970508, 2130970509, 2130970510, 2130970511, 2130970512, 2130970516};

    public static final int[] ATTR_IDS_O = {2130970497};

    public static final int[] ATTR_IDS_P = {2130970626, 2130970627, 2130970628, 2130970629, 2130970630, 2130970631, 2130970635, 2130970636, 2130970637, 2130970640, 2130970642, 2130970644, 2130970645, 2130970646, 2130970647, 2130970648, 2130970679};

    public static final int[] ATTR_IDS_Q = {2130970520, 2130970521, 2130970522, 2130970523};

    public static final int[] ATTR_IDS_R = {2130970697, 2130970698, 2130970699, 2130970700, 2130970702, 2130970703};

    /**
     * The timeline's add-audio button (app.editor.CaptionsLogTag), read from the theme: 5 text colour,
     * 6 font, 8 gravity, 10 max lines (R.styleable.AddAudioButton keeps those positions).
     */
    public static final int[] ADD_AUDIO_BUTTON = R.styleable.AddAudioButton;

}
