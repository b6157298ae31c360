package app.editor9;

// CreationViewModel's kinds 24, 25 and 28, moved here verbatim: copies of Play services internals (a result with
// a code, an AlarmEvent and a detail; a state holder built from the parcel before its int; a code with a list of
// labels) whose types, IntentResult, ResultDetail, StateHolder, IndexedList and LabelItem, exist nowhere and whose
// fields the project shows nowhere. Nothing creates CreationViewModel(24), (25) or (28).
// This file stays out of the build (README, not-compiled.txt).

import android.os.Parcel;

import java.util.ArrayList;

import app.alarm.AlarmEvent;
import app.intents.IntentResult;
import app.results.IndexedList;
import app.results.LabelItem;
import app.results.ResultDetail;
import app.safeparcel.ParcelReader;
import app.state.StateHolder;

final class CreationViewModelLibraryRoles {
    static Object createFromParcel(CreationViewModel creator, Parcel parcel) {
        switch (creator.kind) {
            case 24: {
                int end = ParcelReader.validateObjectHeader(parcel);
                int code = 0;
                AlarmEvent alarmEvent = null;
                ResultDetail resultDetail = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        code = ParcelReader.readInt(parcel, header);
                    } else if (field == 2) {
                        // The nested AlarmEvent and ResultDetail are each read through their own
                        // CREATOR inside this object's bounds.
                        alarmEvent = (AlarmEvent) ParcelReader.createParcelable(parcel, header, AlarmEvent.CREATOR);
                    } else if (field != 3) {
                        ParcelReader.skipUnknownField(parcel, header);
                    } else {
                        resultDetail = (ResultDetail) ParcelReader.createParcelable(parcel, header, ResultDetail.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new IntentResult(code, alarmEvent, resultDetail);
            }
            case 25: {
                // The int is read only after the StateHolder has been built from the same parcel.
                // It must therefore come after whatever that construction consumes, and reading it
                // first would shift both values.
                StateHolder stateHolder = new StateHolder(parcel);
                stateHolder.value = parcel.readInt();
                return stateHolder;
            }
            case 28: {
                int end = ParcelReader.validateObjectHeader(parcel);
                int code = 0;
                ArrayList labels = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        code = ParcelReader.readInt(parcel, header);
                    } else if (field != 2) {
                        ParcelReader.skipUnknownField(parcel, header);
                    } else {
                        labels = ParcelReader.createTypedList(parcel, header, LabelItem.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new IndexedList(code, labels);
            }
        }
        throw new IllegalArgumentException("kind " + creator.kind);
    }

    static Object[] newArray(CreationViewModel creator, int size) {
        switch (creator.kind) {
            case 24:
                return new IntentResult[size];
            case 25:
                return new StateHolder[size];
            case 28:
                return new IndexedList[size];
        }
        throw new IllegalArgumentException("kind " + creator.kind);
    }
}
