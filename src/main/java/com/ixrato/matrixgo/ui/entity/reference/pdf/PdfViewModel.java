/*
 * Downloads the PDF at url with OkHttp, authorised by the credentials token, and publishes the
 * outcome as LiveData for PdfViewerActivity. loadDocument rewrites ws and wss schemes to http and
 * https, builds the request, stores the call on pdfRepository and enqueues it with a
 * PdfDownloadCallback that reports to a DocumentCallback. That callback sets documentFile on
 * success, loading and failed on error, and sessionExpired on session expiry.
 * onCredentialsRefreshed reruns loadDocument, and onCleared cancels the stored call and deletes
 * the cached file kept on the repository.
 */
package com.ixrato.matrixgo.ui.entity.reference.pdf;

import app.calendar.PdfDownloadCallback;

import documents.PdfRepository;

import app.session.SessionViewModel;

import stats.UserRepository;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;

import network.ErrorListener;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Downloads the PDF document at the given url and holds the loading state of the PDF viewer.
 */
public final class PdfViewModel extends SessionViewModel
{
  /**
   * Posted true when loadDocument starts; cleared on download errors here, and by the activity
   * once the PDF view has loaded or failed.
   */
  public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
  public final MutableLiveData<Boolean> failed = new MutableLiveData<>();
  public final MutableLiveData<File> documentFile = new MutableLiveData<>();
  public final MutableLiveData<PdfState> pdfState = new MutableLiveData<>();
  public final PdfRepository pdfRepository;
  public final UserRepository userRepository;
  public final String url;
  /**
   * Set by the activity's onStart so that the initial work starts only once per view model.
   */
  public boolean started = false;
  public boolean cancelled = false;
  /**
   * Last page reported by onPageChanged and used as the default page when a file is loaded, so a
   * recreated activity reopens at the same page.
   */
  public int currentPage = 0;

  public static final class PdfState
  {
  }

  public PdfViewModel(Application application,String url)
  {
    // The order of these repositories fixes the indices 0 and 1 read below.
    super(application,new PdfRepository(application),new UserRepository(application));
    pdfRepository = (PdfRepository)repositories[0];
    userRepository = (UserRepository)repositories[1];
    this.url = url;
  }

  @Override
  public final void onCleared()
  {
    // Set once the view model has been cleared.
    cancelled = true;
    // Cancels the running download call.
    if(pdfRepository.call != null)
      pdfRepository.call.cancel();
    File cachedFile = pdfRepository.cachedFile;
    // The cached file is deleted only if it still exists, and a failed delete is only logged.
    if(cachedFile != null && cachedFile.exists() && !pdfRepository.cachedFile.delete())
      Log.e("PdfViewer","Error deleting cached PDF file.");
  }

  @Override
  public final void onCredentialsRefreshed()
  {
    loadDocument();
  }

  public final void loadDocument()
  {
    // postValue lets this run from any thread, since onCredentialsRefreshed can also trigger it.
    loading.postValue(true);
    // Failure handler handed to the download task.
    DocumentCallback callback = new DocumentCallback()
    {
      public final void onError(String message)
      {
        Log.e("PdfViewer","Could not load pdf because " + message);
        loading.setValue(false);
        failed.setValue(true);
      }

      @Override
      public final void onSessionExpired()
      {
        sessionExpired.setValue(true);
      }

      @Override
      public final void onDocumentLoaded(File file)
      {
        documentFile.setValue(file);
      }
    };
    Request.Builder requestBuilder = new Request.Builder();
    String url = this.url;
    // A missing url fails here with a NullPointerException before any request is built.
    if(url == null)
      throw new NullPointerException("url == null");

    if(url.regionMatches(true,0,"ws:",0,3))
    {
      url = "http:" + url.substring(3);
    }
    else if(url.regionMatches(true,0,"wss:",0,4))
    {
      url = "https:" + url.substring(4);
    }

    // HttpUrl.parse returns null for a malformed url, which is then reported as an
    // IllegalArgumentException naming that url.
    HttpUrl parsedUrl = HttpUrl.parse(url);
    if(parsedUrl == null)
      throw new IllegalArgumentException("unexpected url: ".concat(url));

    requestBuilder.url(parsedUrl);
    // The raw token from the repository credentials is sent as the Authorization header.
    requestBuilder.addHeader("Authorization",pdfRepository.credentials.getToken());
    Request request = requestBuilder.build();
    // A new OkHttpClient is built for every call to loadDocument.
    OkHttpClient httpClient = new OkHttpClient.Builder().build();
    // The call is kept on the repository so that onCleared can cancel it.
    pdfRepository.call = httpClient.newCall(request);
    pdfRepository.call.enqueue(new PdfDownloadCallback(16,pdfRepository,callback,false));
  }

  /**
   * Adds a success hook that receives the downloaded file to the error and session-expiry hooks of
   * ErrorListener.
   */
  public interface DocumentCallback extends ErrorListener
  {
    void onDocumentLoaded(File file);
  }

  /**
   * Builds a PdfViewModel for the given url whatever modelClass is asked for, through an unchecked
   * cast.
   */
  public static final class Factory extends ViewModelProvider.AndroidViewModelFactory
  {
    public final Application application;
    public final String url;

    public Factory(Application application,String url)
    {
      super(application);
      this.application = application;
      this.url = url;
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass)
    {
      return (T)new PdfViewModel(application,url);
    }
  }
}
