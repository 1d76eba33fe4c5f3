/*
 * Holds a live list of every row in the notes table for the captured notes screen. At construction
 * it builds a Room query, wraps it in a QueryCallable, and asks the database's invalidation
 * tracker for LiveData that reruns the query when the notes table changes. Each result is reposted
 * into notes.
 */
package app.notes;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;

import model.note.Note;
import app.data.DelegatingHolder;
import app.query.QueryCallable;

import com.ixrato.matrixgo.db.AppDatabase;
import com.ixrato.matrixgo.db.AppDatabase_Impl;

import java.util.List;
import java.util.Locale;

public final class CapturedNotesViewModel extends AndroidViewModel {
    public final MediatorLiveData<List<Note>> notes = new MediatorLiveData<>();

    public CapturedNotesViewModel(Application application) {
        super(application);
        // notes is posted null first; NoteAdapter counts a null list as zero rows.
        this.notes.postValue(null);
        DelegatingHolder notesDao = AppDatabase.getInstance(application).getNotesDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM notes", 0);

        // The DAO's first field is cast to AppDatabase_Impl to reach the invalidation tracker; any
        // other type throws ClassCastException.
        AppDatabase_Impl appDatabase = (AppDatabase_Impl) notesDao.first;
        QueryCallable queryCallable = new QueryCallable(notesDao, 0, query);
        String[] tableNames = new String[]{"notes"};
        // Every observed table must be known to the invalidation tracker.
        InvalidationTracker tracker = appDatabase.getInvalidationTracker();
        // MediatorLiveData only observes its sources while it has active observers, so the query
        // runs only while the screen observes notes.
        this.notes.addSource(tracker.createLiveData(tableNames, false, queryCallable), new Observer() {
            @Override
            public final void onChanged(Object entry) {
                List entries = (List) entry;
                CapturedNotesViewModel.this.notes.postValue(entries);
            }
        });
    }
}
