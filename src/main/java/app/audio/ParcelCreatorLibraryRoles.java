/*
 * Rebuilds objects from a Parcel for a ParcelCreator, switching on its kind field, and makes typed
 * arrays for the same kinds. Kind 6 reads a fixed, ordered run of values into a ViewStyle. Kinds
 * 17 to 26 read a header-bounded object: they loop over tagged fields up to the end position from
 * the header, fill local variables, check that the object was fully read and then call the
 * constructor. Nested objects are read through their types' CREATORs, so one object can contain
 * others. Kind 27 reads a single int code. Any other kind throws IllegalArgumentException in both
 * methods.
 */
package app.audio;

// ParcelCreator's kind 6, moved here verbatim: Material's badge state (style.ViewStyle), a type that Material keeps to
// itself; nothing creates that kind. Also its kinds 17 to 27: the passkey library's credential, its assertion,
// attestation and error answers, extension outputs and error code (payload.*), types that the sign-in library keeps
// to itself; only those types' own CREATORs created these kinds. This file stays out of the build (README, not-compiled.txt).

import android.os.Parcel;

import app.safeparcel.ParcelReader;
import okio.ByteString;
import style.ViewStyle;
import payload.Blobs;
import payload.Config;
import payload.Dimensions;
import payload.InvalidKindException;
import payload.ItemList;
import payload.Info;
import payload.Keys;
import payload.Kind;
import payload.Metadata;
import payload.Options;
import payload.Tokens;
import payload.Toggle;

import java.util.ArrayList;

final class ParcelCreatorLibraryRoles {
    /**
     * Returns one object per call. The parcel's read position must sit at the start of that
     * object's data, and it is left just past that data.
     */
    static Object createFromParcel(ParcelCreator creator, Parcel parcel) {
        switch (creator.kind) {
            case 6:
                // These fields get default values before the reads. Alpha, number,
                // maxCharacterCount, maxNumber and visible are all overwritten further down, so
                // the defaults only hold if a read throws partway through.
                ViewStyle viewStyle = new ViewStyle(0);
                viewStyle.alpha = 255;
                viewStyle.number = -2;
                viewStyle.maxCharacterCount = -2;
                viewStyle.maxNumber = -2;
                viewStyle.visible = Boolean.TRUE;
                // Reads have no tags and must follow the exact order in which the values were
                // written; one read out of place shifts every later field.
                viewStyle.resId = parcel.readInt();
                // Boxed values go through readSerializable, so a null written for an unset colour
                // or resource comes back as null instead of 0.
                viewStyle.backgroundColor = (Integer) parcel.readSerializable();
                viewStyle.textColor = (Integer) parcel.readSerializable();
                viewStyle.textAppearanceResId = (Integer) parcel.readSerializable();
                viewStyle.textAppearanceWithTextResId = (Integer) parcel.readSerializable();
                viewStyle.shapeAppearanceResId = (Integer) parcel.readSerializable();
                viewStyle.shapeAppearanceOverlayResId = (Integer) parcel.readSerializable();
                viewStyle.shapeAppearanceWithTextResId = (Integer) parcel.readSerializable();
                viewStyle.alpha = parcel.readInt();
                viewStyle.text = parcel.readString();
                viewStyle.number = parcel.readInt();
                viewStyle.maxCharacterCount = parcel.readInt();
                viewStyle.maxNumber = parcel.readInt();
                viewStyle.contentDescription = parcel.readString();
                viewStyle.contentDescriptionNumberless = parcel.readString();
                viewStyle.contentDescriptionQuantityResId = parcel.readInt();
                viewStyle.gravity = (Integer) parcel.readSerializable();
                viewStyle.horizontalPadding = (Integer) parcel.readSerializable();
                viewStyle.verticalPadding = (Integer) parcel.readSerializable();
                viewStyle.horizontalOffsetWithoutText = (Integer) parcel.readSerializable();
                viewStyle.verticalOffsetWithoutText = (Integer) parcel.readSerializable();
                viewStyle.horizontalOffsetWithText = (Integer) parcel.readSerializable();
                viewStyle.verticalOffsetWithText = (Integer) parcel.readSerializable();
                viewStyle.largeFontVerticalOffsetAdjustment = (Integer) parcel.readSerializable();
                viewStyle.additionalHorizontalOffset = (Integer) parcel.readSerializable();
                viewStyle.additionalVerticalOffset = (Integer) parcel.readSerializable();
                viewStyle.visible = (Boolean) parcel.readSerializable();
                // Locale has no import in this file, and numberLocale is read as a serialized
                // object like the boxed fields.
                viewStyle.numberLocale = (Locale) parcel.readSerializable();
                viewStyle.autoAdjustToWithinGrandparentBounds = (Boolean) parcel.readSerializable();
                viewStyle.fixedEdge = (Integer) parcel.readSerializable();
                return viewStyle;
            case 17:
                // The returned value bounds the field loop as the end position of this object's
                // data.
                int z = ParcelReader.validateObjectHeader(parcel);
                String str = null;
                String str2 = null;
                byte[] bArr = null;
                Tokens tokens = null;
                Blobs blobs = null;
                Info info = null;
                Options options = null;
                String str3 = null;
                // Each pass reads a field header; casting to char keeps its low 16 bits as the
                // field id, so a header of 0x00080003 selects field 3.
                while (parcel.dataPosition() < z) {
                    int readInt4 = parcel.readInt();
                    switch ((char) readInt4) {
                        case 1:
                            str = ParcelReader.createString(parcel, readInt4);
                            break;
                        case 2:
                            str2 = ParcelReader.createString(parcel, readInt4);
                            break;
                        case 3:
                            bArr = ParcelReader.createByteArray(parcel, readInt4);
                            break;
                        case 4:
                            tokens = (Tokens) ParcelReader.createParcelable(parcel, readInt4, Tokens.CREATOR);
                            break;
                        case 5:
                            blobs = (Blobs) ParcelReader.createParcelable(parcel, readInt4, Blobs.CREATOR);
                            break;
                        case 6:
                            info = (Info) ParcelReader.createParcelable(parcel, readInt4, Info.CREATOR);
                            break;
                        case 7:
                            options = (Options) ParcelReader.createParcelable(parcel, readInt4, Options.CREATOR);
                            break;
                        case 8:
                            str3 = ParcelReader.createString(parcel, readInt4);
                            break;
                        case '\t':
                            // field 9 is read and discarded
                            ParcelReader.createString(parcel, readInt4);
                            break;
                        // Unknown field ids are skipped by the size in their header, so data
                        // holding extra fields still parses.
                        default:
                            ParcelReader.skipUnknownField(parcel, readInt4);
                            break;
                    }
                }
                // This checks that the loop stopped exactly at the object's end, after every field
                // was consumed.
                ParcelReader.ensureAtEnd(parcel, z);
                // Fields that never appeared keep their initial null, so the constructor can
                // receive any mix of present and absent values.
                return new Metadata(str, str2, bArr, tokens, blobs, info, options, str3);
            case 18:
                int z2 = ParcelReader.validateObjectHeader(parcel);
                ArrayList arrayList2 = null;
                while (parcel.dataPosition() < z2) {
                    int readInt5 = parcel.readInt();
                    // Only field 1, a typed list of Dimensions, is kept; every other id is
                    // skipped, and without field 1 the list stays null.
                    if (((char) readInt5) != 1) {
                        ParcelReader.skipUnknownField(parcel, readInt5);
                    } else {
                        arrayList2 = ParcelReader.createTypedList(parcel, readInt5, Dimensions.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, z2);
                return new ItemList(arrayList2);
            case 19:
                int z3 = ParcelReader.validateObjectHeader(parcel);
                // Both shorts and the int default to 0 when their fields are absent.
                short s = 0;
                short s2 = 0;
                int i2 = 0;
                while (parcel.dataPosition() < z3) {
                    int readInt6 = parcel.readInt();
                    char c = (char) readInt6;
                    if (c != 1) {
                        if (c != 2) {
                            if (c != 3) {
                                ParcelReader.skipUnknownField(parcel, readInt6);
                            } else {
                                // Fields 2 and 3 must be exactly 4 bytes. The int read is then
                                // narrowed to a short, which keeps the low 16 bits, so 70000
                                // becomes 4464.
                                ParcelReader.checkFieldSize(parcel, readInt6, 4);
                                s2 = (short) parcel.readInt();
                            }
                        } else {
                            ParcelReader.checkFieldSize(parcel, readInt6, 4);
                            s = (short) parcel.readInt();
                        }
                    } else {
                        // Field 1 is read as a full int, unlike fields 2 and 3.
                        i2 = ParcelReader.readInt(parcel, readInt6);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, z3);
                return new Dimensions(i2, s, s2);
            case 20:
                int z4 = ParcelReader.validateObjectHeader(parcel);
                // Fields 1 to 4 hold nested objects read through their CREATORs, and field 5 holds
                // a string. Each stays null if absent.
                ItemList itemList = null;
                Keys keys = null;
                Toggle toggle = null;
                Config config = null;
                String str4 = null;
                while (parcel.dataPosition() < z4) {
                    int readInt7 = parcel.readInt();
                    char c2 = (char) readInt7;
                    if (c2 != 1) {
                        if (c2 != 2) {
                            if (c2 != 3) {
                                if (c2 != 4) {
                                    if (c2 != 5) {
                                        ParcelReader.skipUnknownField(parcel, readInt7);
                                    } else {
                                        str4 = ParcelReader.createString(parcel, readInt7);
                                    }
                                } else {
                                    config = (Config) ParcelReader.createParcelable(parcel, readInt7, Config.CREATOR);
                                }
                            } else {
                                toggle = (Toggle) ParcelReader.createParcelable(parcel, readInt7, Toggle.CREATOR);
                            }
                        } else {
                            keys = (Keys) ParcelReader.createParcelable(parcel, readInt7, Keys.CREATOR);
                        }
                    } else {
                        itemList = (ItemList) ParcelReader.createParcelable(parcel, readInt7, ItemList.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, z4);
                return new Options(itemList, keys, toggle, config, str4);
            case 21:
                int z5 = ParcelReader.validateObjectHeader(parcel);
                // When field 1 is absent, the flag stays false.
                boolean z6 = false;
                while (parcel.dataPosition() < z5) {
                    int readInt8 = parcel.readInt();
                    if (((char) readInt8) != 1) {
                        ParcelReader.skipUnknownField(parcel, readInt8);
                    } else {
                        z6 = ParcelReader.readBoolean(parcel, readInt8);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, z5);
                return new Toggle(z6);
            case 22:
                int z7 = ParcelReader.validateObjectHeader(parcel);
                byte[] bArr2 = null;
                byte[] bArr3 = null;
                while (parcel.dataPosition() < z7) {
                    int readInt9 = parcel.readInt();
                    char c3 = (char) readInt9;
                    if (c3 != 1) {
                        if (c3 != 2) {
                            ParcelReader.skipUnknownField(parcel, readInt9);
                        } else {
                            bArr3 = ParcelReader.createByteArray(parcel, readInt9);
                        }
                    } else {
                        bArr2 = ParcelReader.createByteArray(parcel, readInt9);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, z7);
                // Each byte array is wrapped as a ByteString of its full length; an absent field
                // gives null, not an empty ByteString.
                return new Keys(bArr2 == null ? null : ByteString.of(bArr2, 0, bArr2.length), bArr3 != null ? ByteString.of(bArr3, 0, bArr3.length) : null);
            case 23:
                int z8 = ParcelReader.validateObjectHeader(parcel);
                boolean z9 = false;
                byte[] bArr4 = null;
                while (parcel.dataPosition() < z8) {
                    int readInt10 = parcel.readInt();
                    char c4 = (char) readInt10;
                    if (c4 != 1) {
                        if (c4 != 2) {
                            ParcelReader.skipUnknownField(parcel, readInt10);
                        } else {
                            bArr4 = ParcelReader.createByteArray(parcel, readInt10);
                        }
                    } else {
                        // Field 1 is a boolean that defaults to false, and field 2 is byte data
                        // wrapped the same way as in kind 22.
                        z9 = ParcelReader.readBoolean(parcel, readInt10);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, z8);
                return new Config(z9, bArr4 != null ? ByteString.of(bArr4, 0, bArr4.length) : null);
            case 24:
                int z10 = ParcelReader.validateObjectHeader(parcel);
                byte[] bArr5 = null;
                byte[] bArr6 = null;
                byte[] bArr7 = null;
                byte[] bArr8 = null;
                byte[] bArr9 = null;
                while (parcel.dataPosition() < z10) {
                    int readInt11 = parcel.readInt();
                    char c5 = (char) readInt11;
                    // Fields 2 to 5 go through the inner switch and field 6 is read here. Field 1
                    // is not handled, so it is skipped like any unknown id.
                    if (c5 != 2 && c5 != 3 && c5 != 4 && c5 != 5) {
                        if (c5 != 6) {
                            ParcelReader.skipUnknownField(parcel, readInt11);
                        } else {
                            bArr9 = ParcelReader.createByteArray(parcel, readInt11);
                        }
                    } else {
                        switch (c5) {
                            case 2:
                                bArr5 = ParcelReader.createByteArray(parcel, readInt11);
                                break;
                            case 3:
                                bArr6 = ParcelReader.createByteArray(parcel, readInt11);
                                break;
                            case 4:
                                bArr7 = ParcelReader.createByteArray(parcel, readInt11);
                                break;
                            case 5:
                                bArr8 = ParcelReader.createByteArray(parcel, readInt11);
                                break;
                        }
                    }
                }
                ParcelReader.ensureAtEnd(parcel, z10);
                return new Blobs(bArr5, bArr6, bArr7, bArr8, bArr9);
            case 25:
                int z11 = ParcelReader.validateObjectHeader(parcel);
                byte[] bArr10 = null;
                byte[] bArr11 = null;
                byte[] bArr12 = null;
                String[] strArr = null;
                while (parcel.dataPosition() < z11) {
                    int readInt12 = parcel.readInt();
                    char c6 = (char) readInt12;
                    // Fields 2 to 4 are byte arrays, and field 5 is a string array read inline
                    // rather than through a ParcelReader helper.
                    if (c6 != 2 && c6 != 3 && c6 != 4) {
                        if (c6 != 5) {
                            ParcelReader.skipUnknownField(parcel, readInt12);
                        } else {
                            // After this call, t is the field's byte length, and a length of 0
                            // means the array is null.
                            int t = ParcelReader.readSize(parcel, readInt12);
                            int dataPosition = parcel.dataPosition();
                            if (t != 0) {
                                strArr = parcel.createStringArray();
                                // The position is moved to the field start plus its length, so the
                                // next header is read at the field boundary whatever
                                // createStringArray consumed.
                                parcel.setDataPosition(dataPosition + t);
                            } else {
                                strArr = null;
                            }
                        }
                    } else {
                        switch (c6) {
                            case 2:
                                bArr10 = ParcelReader.createByteArray(parcel, readInt12);
                                break;
                            case 3:
                                bArr11 = ParcelReader.createByteArray(parcel, readInt12);
                                break;
                            case 4:
                                bArr12 = ParcelReader.createByteArray(parcel, readInt12);
                                break;
                        }
                    }
                }
                ParcelReader.ensureAtEnd(parcel, z11);
                return new Tokens(bArr10, bArr11, bArr12, strArr);
            case 26:
                int z12 = ParcelReader.validateObjectHeader(parcel);
                // Field 1 is skipped. The constructor takes field 2, then field 4, then field 3's
                // string, so argument order does not follow field order.
                int i3 = 0;
                String str5 = null;
                int i4 = 0;
                while (parcel.dataPosition() < z12) {
                    int readInt13 = parcel.readInt();
                    char c7 = (char) readInt13;
                    if (c7 != 2) {
                        if (c7 != 3) {
                            if (c7 != 4) {
                                ParcelReader.skipUnknownField(parcel, readInt13);
                            } else {
                                i4 = ParcelReader.readInt(parcel, readInt13);
                            }
                        } else {
                            str5 = ParcelReader.createString(parcel, readInt13);
                        }
                    } else {
                        i3 = ParcelReader.readInt(parcel, readInt13);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, z12);
                return new Info(i3, i4, str5);
            case 27:
                // Kind 27 has no object header or tagged fields; the value is a single int code.
                int readInt14 = parcel.readInt();
                try {
                    return Kind.fromCode(readInt14);
                } catch (InvalidKindException e) {
                    // An unknown code is reported as IllegalArgumentException with the original
                    // exception as its cause.
                    throw new IllegalArgumentException(e);
                }
        }
        // Every handled kind returns inside the switch, so only the kinds listed above can reach
        // this point without throwing.
        throw new IllegalArgumentException("kind " + creator.kind);
    }

    /**
     * Returns an array of the concrete type for each kind, so callers get, for example, a
     * Metadata[] and not an Object[]. The length i is passed straight through, and a negative
     * value makes the array creation throw.
     */
    static Object[] newArray(ParcelCreator creator, int i) {
        switch (creator.kind) {
            case 6:
                return new ViewStyle[i];
            case 17:
                return new Metadata[i];
            case 18:
                return new ItemList[i];
            case 19:
                return new Dimensions[i];
            case 20:
                return new Options[i];
            case 21:
                return new Toggle[i];
            case 22:
                return new Keys[i];
            case 23:
                return new Config[i];
            case 24:
                return new Blobs[i];
            case 25:
                return new Tokens[i];
            case 26:
                return new Info[i];
            case 27:
                return new Kind[i];
        }
        throw new IllegalArgumentException("kind " + creator.kind);
    }
}
