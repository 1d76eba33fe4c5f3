/*
 * Loads the reference links of the SearchEntity given by the factory and holds the case details
 * screen state as LiveData. loadReferenceLinks looks up the REFERENCE_LINKS api action, sends the
 * request with the current token through services.service, and routes failures into a
 * ReferenceCallback whose onError sets glanceError and pageLink and whose onSessionExpired sets
 * sessionExpired. On session expiry the request arguments are stored in pendingRefresh and
 * pendingLink, and onCredentialsRefreshed replays the request with them.
 */
package com.ixrato.matrixgo.ui.entity.reference;

import api.ActionType;
import api.ApiAction;

import network.ErrorListener;

import app.reference.ReferenceLink;

import app.callback.OwnerCallback;
import app.callback.ResponseCallback;

import search.SearchEntity;

import services.ApplicationServices;

import app.session.SessionViewModel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

/**
 * Loads the reference links of an attached entity and holds the state shown by the case details
 * screen.
 */
public final class CaseDetailsViewModel extends SessionViewModel
{
  /**
   * Taken from repositories[0], which is the ApplicationServices passed to super in the
   * constructor, so the order of those super arguments fixes this index.
   */
  public final ApplicationServices services;
  /**
   * Set by the activity's onStart so that the first load runs only once per view model.
   */
  public boolean started = false;
  /**
   * Null until the drawer is first opened; the activity reads null as closed.
   */
  public final MutableLiveData<Boolean> drawerOpen = new MutableLiveData<>();
  public final MutableLiveData<ReferenceLink> selectedLink = new MutableLiveData<>();
  public final MutableLiveData<ReferenceLink> pageLink = new MutableLiveData<>();
  public final MutableLiveData<List<ReferenceLink>> links = new MutableLiveData<>();
  public final MutableLiveData<String> matterNumber = new MutableLiveData<>();
  public final MutableLiveData<String> matterTitle = new MutableLiveData<>();
  public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
  /**
   * Holds the refresh flag of the last failed request, or null once the activity has handled it.
   */
  public final MutableLiveData<Boolean> glanceError = new MutableLiveData<>();
  /**
   * Arguments saved on session expiry and replayed by onCredentialsRefreshed; before any expiry
   * they are false and null, so a replay then is a non-refresh request with no link.
   */
  public boolean pendingRefresh;
  public ReferenceLink pendingLink;

  public final SearchEntity attachable;

  public CaseDetailsViewModel(Application application, SearchEntity attachable)
  {
    super(application,new ApplicationServices(application));
    this.attachable = attachable;
    services = (ApplicationServices)repositories[0];
  }

  @Override
  public final void onCredentialsRefreshed()
  {
    loadReferenceLinks(pendingRefresh,pendingLink);
  }

  /**
   * Requests the reference links of the attached entity. The arguments are kept when the session
   * expires, so that the request can be repeated once the credentials are refreshed.
   */
  public final void loadReferenceLinks(final boolean refresh,final ReferenceLink pendingLink)
  {
    ErrorListener callback = new ReferenceCallback(this,refresh,pendingLink)
    {
      @Override
      public final void onError(String message)
      {
        Log.e("CaseDetailsActivity","Could not load reference actions because ".concat(message));
        // For example, a failure with refresh true sets glanceError to true and the activity shows
        // its dialog; with refresh false and a link, that link is still handed to pageLink for its
        // observer.
        glanceError.setValue(refresh);
        if(pendingLink != null && !refresh)
          pageLink.setValue(pendingLink);
      }

      @Override
      public final void onSessionExpired()
      {
        pendingRefresh = refresh;
        // Qualified with the outer instance because the parameter of the same name shadows the
        // field.
        CaseDetailsViewModel.this.pendingLink = pendingLink;
        sessionExpired.setValue(true);
      }
    };
    String entityType = attachable.entityType;
    int entityId = attachable.entityId;
    // find can return null; the error path then runs synchronously with "Api action not found" and
    // no request is sent.
    ApiAction action = services.actions.find(ActionType.REFERENCE_LINKS);
    if(action == null)
    {
      callback.onError("Api action not found");
      return;
    }
    // The call is enqueued asynchronously, and the same listener is passed in both callback slots
    // of ResponseCallback.
    services.service.getReferenceLinks(action.getUrl("getReferenceLinks"),action.getKey(),services.credentials.getToken(),entityType,entityId)
        .enqueue(new ResponseCallback(callback,callback,9));
  }

  /**
   * Keeps the owner together with the refresh flag and link of one request; the anonymous subclass
   * in loadReferenceLinks reads the captured parameters rather than these fields.
   */
  public abstract static class ReferenceCallback extends OwnerCallback<CaseDetailsViewModel>
  {
    public final boolean showGlance;
    public final ReferenceLink link;

    public ReferenceCallback(CaseDetailsViewModel owner,boolean showGlance,ReferenceLink link)
    {
      super(owner);
      this.showGlance = showGlance;
      this.link = link;
    }
  }

  /**
   * Builds a CaseDetailsViewModel for the given entity whatever modelClass is asked for, through
   * an unchecked cast.
   */
  public static final class Factory extends ViewModelProvider.AndroidViewModelFactory
  {
    public final Application application;
    public final SearchEntity entity;

    public Factory(Application application,SearchEntity entity)
    {
      super(application);
      this.application = application;
      this.entity = entity;
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass)
    {
      return (T)new CaseDetailsViewModel(application,entity);
    }
  }
}
