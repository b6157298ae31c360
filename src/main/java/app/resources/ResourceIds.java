/*
 * Holds three int arrays of 43, 7 and 11 resource ids; each array is in strictly ascending order
 * with no repeats.
 */
package app.resources;

/** Styleable attribute id arrays. */
public abstract class ResourceIds {

    /**
     * The values are not contiguous: there are gaps between neighbouring entries, such as the
     * large jump before the last value.
     */
    public static final int[] attrIds =
            {2130968840, 2130968841, 2130968842, 2130968844, 2130969547, 2130969548, 2130969549, 2130969550,
                    2130969551, 2130969552, 2130969553, 2130969554,
                    2130969557, 2130969560, 2130969561,
                    2130969562, 2130969563, 2130969564,
                    2130969565, 2130969566, 2130969567, 2130969568,
                    2130969569, 2130969570, 2130969571, 2130969572, 2130969573, 2130969574,
                    2130969575, 2130969576, 2130969577, 2130969578,
                    2130969579, 2130969580, 2130969581,
                    2130969582, 2130969583, 2130969584, 2130969585, 2130969586,
                    2130969587, 2130969588, 2130970128};

    /**
     * Seven ids, with wide gaps between several neighbours.
     */
    public static final int[] styleIds =
            {2130968714, 2130968715, 2130969074, 2130969151,
                    2130969192, 2130969193, 2130970016};

    /**
     * Eleven consecutive ids.
     */
    public static final int[] layoutIds =
            {2130970668, 2130970669, 2130970670, 2130970671,
                    2130970672, 2130970673, 2130970674, 2130970675,
                    2130970676, 2130970677, 2130970678};
}
