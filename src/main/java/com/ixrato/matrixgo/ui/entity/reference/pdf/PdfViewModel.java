package com.ixrato.matrixgo.ui.entity.reference.pdf;

import app.calendar.MultiTaskHolder;

import documents.PdfRepository;

import app.session.SessionViewModel;

import stats.StatsRepository;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;

import l4.o_2;
import l4.p_2;
import l4.t_2;
import l4.v_2;
import l4.w_2;

import o4.f_2;

import p4.i_2;

/**
 * Downloads the PDF document at the given url and holds the loading state of the PDF viewer.
 */
public final class PdfViewModel extends SessionViewModel
{
  public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
  public final MutableLiveData<Boolean> failed = new MutableLiveData<>();
  public final MutableLiveData<File> documentFile = new MutableLiveData<>();
  public final MutableLiveData<PdfState> pdfState = new MutableLiveData<>();
  public final PdfRepository pdfRepository;
  public final StatsRepository statsRepository;
  public final String url;
  public boolean started = false;
  public boolean cancelled = false;
  public int currentPage = 0;

  public static final class PdfState
  {
  }

  public PdfViewModel(Application application,String url)
  {
    super(application,new PdfRepository(application),new StatsRepository(application));
    pdfRepository = (PdfRepository)accountStores[0];
    statsRepository = (StatsRepository)accountStores[1];
    this.url = url;
  }

  @Override
  public final void release()
  {
    // Cancels the running download and deletes the cached file. A failed delete is only logged.
    cancelled = true;
    PdfRepository repository = this.pdfRepository;
    // Cancels the running download call.
    i_2 retryHandler = repository.call.j;
    retryHandler.d = true;
    f_2 allocation = retryHandler.b;
    if(allocation != null)
    {
      p4.c_2 codec;
      o4.c_2 connection;
      // The cancel flag is set, and the codec and connection are read, under one lock so they stay
      // consistent with each other.
      synchronized(allocation.c)
      {
        allocation.i = true;
        codec = allocation.j;
        connection = allocation.g;
      }
      // The codec is cancelled when present; the connection is handled only when there is no
      // codec.
      if(codec != null)
        codec.cancel();
      else if(connection != null)
        m4.c_2.b(connection.d);
    }
    File cachedFile = repository.cachedFile;
    if(cachedFile != null && cachedFile.exists() && !repository.cachedFile.delete())
      Log.e("PdfViewer","Error deleting cached PDF file.");
  }

  @Override
  public final void onCredentialsRefreshed()
  {
    // Repeats the whole download once credentials are refreshed.
    loadDocument();
  }

  public final void loadDocument()
  {
    // Loading is raised before any failure path can lower it.
    loading.k(true);
    // Failure handler handed to the download task.
    Object documentError = new Object()
    {
      public final void onError(String message)
      {
        Log.e("PdfViewer","Could not load pdf because " + message);
        loading.i(false);
        failed.i(true);
      }
    };
    PdfRepository repository = this.pdfRepository;
    w_2.a_2 requestBuilder = new w_2.a_2();
    String url = this.url;
    // A null url fails here and is not reported through failed.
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

    p_2 parsedUrl = p_2.i(url);
    // An unparsable url throws instead of setting failed.
    if(parsedUrl == null)
      throw new IllegalArgumentException("unexpected url: ".concat(url));

    requestBuilder.a = parsedUrl;
    String token = repository.authProvider.getAuthorization();
    o_2.a_2 headers = requestBuilder.c;
    o_2.a_2.b("Authorization",token);
    headers.a("Authorization",token);
    w_2 request = requestBuilder.a();
    t_2.b_2 builder = new t_2.b_2();
    // Each load builds a new client with default settings.
    t_2 httpClient = new t_2(builder);
    // The call is kept on the repository so that release can cancel it.
    repository.call = new v_2(httpClient,request);
    repository.call.a(new MultiTaskHolder(16,repository,documentError,false));
  }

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
