package app.notes;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.captured.Note;
import app.data.DelegatingHolder;
import app.query.QueryCallable;

import com.ixrato.matrixgo.db.AppDatabase;
import com.ixrato.matrixgo.db.AppDatabase_Impl;

import java.util.List;
import java.util.Locale;

/**
 * Holds the rows of the notes table from SELECT * FROM notes.
 */
public final class CapturedNotesViewModel extends AndroidViewModel {
    public final MediatorLiveData<List<Note>> notes = new MediatorLiveData<>();

    public CapturedNotesViewModel(Application application) {
        super(application);
        this.notes.k(null);
        DelegatingHolder notesDao = AppDatabase.getInstance(application).getNotesDao();
        p0.h query = p0.h.h(0, "SELECT * FROM notes");

        AppDatabase_Impl database;
        AppDatabase_Impl appDatabase = (AppDatabase_Impl) notesDao.owner;
        QueryCallable queryCallable = new QueryCallable(notesDao, 0, query);
        String[] tableNames = new String[]{"notes"};
        // Every observed table must be known to the invalidation tracker.
        p0.e_2 tracker = appDatabase.d;
        String[] resolvedTableNames = tracker.b(tableNames);
        for (String str : resolvedTableNames) {
            // Lower-casing with Locale.US keeps the match independent of the device locale, where
            // case rules for letters like i can differ.
            if (!tracker.a.containsKey(str.toLowerCase(Locale.US))) {
                throw new IllegalArgumentException("There is no table with name ".concat(str));
            }
        }
        C3.h container = tracker.i;
        database = (AppDatabase_Impl) container.c;
        // Each list the source emits replaces notes as a whole; nothing is merged.
        this.notes.addSource(new p0.i_2<>(database, container, queryCallable, resolvedTableNames), new Observer() {
            @Override
            public final void onChanged(Object entry) {
                List entries = (List) entry;
                CapturedNotesViewModel.this.notes.k(entries);
            }
        });
    }
}
