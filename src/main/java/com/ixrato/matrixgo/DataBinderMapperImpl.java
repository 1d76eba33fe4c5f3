/*
 * Turns an inflated layout's root view into its binding object for the data-binding library. The
 * static block maps each layout resource id to a local id from 1 to 19. getDataBinder looks up
 * that id and checks the root view's tag against the one tag string that layout accepts. It then
 * either calls the binding's constructor or builds the binding here from the views that
 * ViewDataBinding.mapBindings gathers. A missing or mismatched tag throws, while an unknown layout
 * yields null.
 */
package com.ixrato.matrixgo;

import app.search.model.StringUtils;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.binding.AppointmentDetailBinding;
import app.binding.AttendeeListBinding;
import app.binding.AttendeeToolbarBinding;
import app.binding.CalendarCreateBinding;
import app.binding.CalendarEventItemBinding;
import app.binding.CalendarTypeListBinding;
import app.binding.DetailBinding;
import app.binding.DocumentUploadBindingImpl;
import app.binding.DraftItemBinding;
import app.binding.IconTextBinding;
import app.binding.LoginBinding;
import app.binding.LoginFragmentBinding;
import app.binding.NoteDetailBinding;
import app.binding.OrganizerListBinding;
import app.binding.ProgressItemBinding;
import app.binding.SummaryBinding;
import app.binding.TaskCreateFormBinding;
import app.binding.TaskDetailBinding;
import app.binding.TaskItemBinding;
import app.binding.TaskTypeListBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
   // Layout resource ids mapped to the local ids handled in getDataBinder.
   public static final SparseIntArray layoutIds = new SparseIntArray(19);

   public DataBinderMapperImpl() {
   }

   @Override
   public final List<DataBinderMapper> collectDependencies() {
      // The list holds exactly one mapper, from the data-binding base-adapters library, which the
      // framework consults alongside this one.
      ArrayList<DataBinderMapper> dependencies = new ArrayList<>(1);
      dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      return dependencies;
   }

   @Override
   public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      // SparseIntArray.get returns 0 for a key it does not hold, and local ids start at 1. So any
      // layout id that the static block never put, such as one from another module, gives 0 and
      // returns null.
      int localLayoutId = layoutIds.get(layoutId);
      if (localLayoutId <= 0) {
         return null;
      } else {
         // The root view's tag names the inflated layout file and variant, for example
         // "layout/activity_note_detail_0". A null tag skips the switch and throws in the else
         // branch.
         Object tag = view.getTag();
         if (tag != null) {
            String message;
            // Each case either returns a binding or sets message and breaks, so every break leads
            // to the IllegalArgumentException after the switch.
            switch(localLayoutId) {
            case 1:
               if ("layout/activity_appointment_detail_0".equals(tag)) {
                  // The simple cases hand the root view straight to the binding's constructor and
                  // do no setup in this method; the inline cases below do their setup here
                  // instead.
                  return new AppointmentDetailBinding(component, view);
               }

               // The message is built by StringUtils.concat from the received tag and text naming
               // the layout.
               message = StringUtils.concat(tag, "The tag for activity_appointment_detail is invalid. Received: ");
               break;
            case 2:
               if ("layout/activity_appointment_editor_0".equals(tag)) {
                  return new CalendarCreateBinding(component, view);
               }

               message = StringUtils.concat(tag, "The tag for activity_appointment_editor is invalid. Received: ");
               break;
            case 3:
               if (!"layout/activity_appointment_type_selection_0".equals(tag)) {
                  message = StringUtils.concat(tag, "The tag for activity_appointment_type_selection is invalid. Received: ");
                  break;
               }

               // mapBindings collects the layout's views into an array of 2 slots, guided by the
               // binding's id map. Slot 0 is cast to the root ConstraintLayout and slot 1 to the
               // list; if the layout changes, the slot count and each cast must change with it, or
               // the cast throws ClassCastException.
               Object[] appointmentTypeViews = ViewDataBinding.mapBindings(component, view, 2, null, CalendarTypeListBinding.VIEW_ID_MAP);
               RecyclerView appointmentTypeList = (RecyclerView)appointmentTypeViews[1];
               CalendarTypeListBinding appointmentTypeBinding = new CalendarTypeListBinding(component, view, appointmentTypeList);
               // -1L sets all 64 bits of the dirty mask, so nothing counts as up to date before
               // invalidateAll below requests the first evaluation.
               appointmentTypeBinding.dirtyFlags = -1L;
               ((ConstraintLayout)appointmentTypeViews[0]).setTag((Object)null);
               // Every inline case keeps this order: the bound views' tags are cleared, then
               // setRootTag links the binding to the root view, then invalidateAll runs last.
               appointmentTypeBinding.setRootTag(view);
               appointmentTypeBinding.invalidateAll();
               return appointmentTypeBinding;
            case 4:
               if ("layout/activity_attendee_list_0".equals(tag)) {
                  // Three slots: 0 is the root CoordinatorLayout, 1 the list and 2 the floating
                  // button; the constructor takes 1 and 2 in that order.
                  Object[] attendeeListViews = ViewDataBinding.mapBindings(component, view, 3, null, AttendeeListBinding.VIEW_ID_MAP);
                  RecyclerView attendeeList = (RecyclerView)attendeeListViews[1];
                  FloatingActionButton addButton = (FloatingActionButton)attendeeListViews[2];
                  AttendeeListBinding attendeeListBinding = new AttendeeListBinding(component, view, attendeeList, addButton);
                  attendeeListBinding.dirtyFlags = -1L;
                  ((CoordinatorLayout)attendeeListViews[0]).setTag((Object)null);
                  attendeeListBinding.setRootTag(view);
                  attendeeListBinding.invalidateAll();
                  return attendeeListBinding;
               }

               message = StringUtils.concat(tag, "The tag for activity_attendee_list is invalid. Received: ");
               break;
            case 5:
               if (!"layout/activity_attendee_selection_0".equals(tag)) {
                  message = StringUtils.concat(tag, "The tag for activity_attendee_selection is invalid. Received: ");
                  break;
               }

               // Slots are not in constructor order here. The constructor takes slot 3 (the list)
               // first, then slot 1 (the text view) and slot 2 (the toolbar), so a change on
               // either side must keep this pairing.
               Object[] attendeeSelectionViews = ViewDataBinding.mapBindings(component, view, 4, null, AttendeeToolbarBinding.VIEW_ID_MAP);
               RecyclerView attendeeSelectionList = (RecyclerView)attendeeSelectionViews[3];
               TextView attendeeTextView = (TextView)attendeeSelectionViews[1];
               Toolbar attendeeToolbar = (Toolbar)attendeeSelectionViews[2];
               AttendeeToolbarBinding attendeeSelectionBinding = new AttendeeToolbarBinding(component, view, attendeeSelectionList, attendeeTextView, attendeeToolbar);
               attendeeSelectionBinding.dirtyFlags = -1L;
               // Apart from the root, only titleView has its tag cleared in this case.
               attendeeSelectionBinding.titleView.setTag((Object)null);
               ((CoordinatorLayout)attendeeSelectionViews[0]).setTag((Object)null);
               attendeeSelectionBinding.setRootTag(view);
               attendeeSelectionBinding.invalidateAll();
               return attendeeSelectionBinding;
            case 6:
               if ("layout/activity_file_upload_0".equals(tag)) {
                  return new DocumentUploadBindingImpl(component, view);
               }

               message = StringUtils.concat(tag, "The tag for activity_file_upload is invalid. Received: ");
               break;
            case 7:
               if ("layout/activity_note_detail_0".equals(tag)) {
                  return new NoteDetailBinding(component, view);
               }

               message = StringUtils.concat(tag, "The tag for activity_note_detail is invalid. Received: ");
               break;
            case 8:
               if (!"layout/activity_organizer_selection_0".equals(tag)) {
                  message = StringUtils.concat(tag, "The tag for activity_organizer_selection is invalid. Received: ");
                  break;
               }

               // This case reads its id map from sViewsWithIds rather than from VIEW_ID_MAP or
               // viewIndexMap; the rest of the setup matches the appointment type list.
               Object[] organizerViews = ViewDataBinding.mapBindings(component, view, 2, null, OrganizerListBinding.sViewsWithIds);
               RecyclerView organizerList = (RecyclerView)organizerViews[1];
               OrganizerListBinding organizerListBinding = new OrganizerListBinding(component, view, organizerList);
               organizerListBinding.dirtyFlags = -1L;
               ((ConstraintLayout)organizerViews[0]).setTag((Object)null);
               organizerListBinding.setRootTag(view);
               organizerListBinding.invalidateAll();
               return organizerListBinding;
            case 9:
               if ("layout/activity_task_detail_0".equals(tag)) {
                  return new TaskDetailBinding(component, view);
               }

               message = StringUtils.concat(tag, "The tag for activity_task_detail is invalid. Received: ");
               break;
            case 10:
               if ("layout/activity_task_editor_0".equals(tag)) {
                  return new TaskCreateFormBinding(component, view);
               }

               message = StringUtils.concat(tag, "The tag for activity_task_editor is invalid. Received: ");
               break;
            case 11:
               if (!"layout/activity_task_type_selection_0".equals(tag)) {
                  message = StringUtils.concat(tag, "The tag for activity_task_type_selection is invalid. Received: ");
                  break;
               }

               Object[] taskTypeViews = ViewDataBinding.mapBindings(component, view, 2, null, TaskTypeListBinding.viewIndexMap);
               RecyclerView taskTypeList = (RecyclerView)taskTypeViews[1];
               TaskTypeListBinding taskTypeListBinding = new TaskTypeListBinding(component, view, taskTypeList);
               taskTypeListBinding.dirtyFlags = -1L;
               ((ConstraintLayout)taskTypeViews[0]).setTag((Object)null);
               taskTypeListBinding.setRootTag(view);
               taskTypeListBinding.invalidateAll();
               return taskTypeListBinding;
            case 12:
               if (!"layout/appointment_list_content_0".equals(tag)) {
                  message = StringUtils.concat(tag, "The tag for appointment_list_content is invalid. Received: ");
                  break;
               }

               // Seven slots are collected, and slots 0 to 5 are used. The constructor takes the
               // views in slot order 1, 3, 5, 2, 4, so slot 3, for example, is its second view
               // argument.
               Object[] appointmentItemViews = ViewDataBinding.mapBindings(component, view, 7, null, CalendarEventItemBinding.viewIndexMap);
               TextView appointmentText5 = (TextView)appointmentItemViews[5];
               TextView appointmentText4 = (TextView)appointmentItemViews[4];
               TextView appointmentText3 = (TextView)appointmentItemViews[3];
               TextView appointmentText2 = (TextView)appointmentItemViews[2];
               AppCompatImageView appointmentImage = (AppCompatImageView)appointmentItemViews[1];
               CalendarEventItemBinding appointmentItemBinding = new CalendarEventItemBinding(component, view, appointmentImage, appointmentText3, appointmentText5, appointmentText2, appointmentText4);
               appointmentItemBinding.dirtyFlags = -1L;
               // The five bound child views and the root each have their tag set to null before
               // the binding is attached to the root.
               appointmentItemBinding.iconView.setTag((Object)null);
               appointmentItemBinding.endTimeView.setTag((Object)null);
               appointmentItemBinding.locationView.setTag((Object)null);
               ((ConstraintLayout)appointmentItemViews[0]).setTag((Object)null);
               appointmentItemBinding.startTimeView.setTag((Object)null);
               appointmentItemBinding.subjectView.setTag((Object)null);
               appointmentItemBinding.setRootTag(view);
               appointmentItemBinding.invalidateAll();
               return appointmentItemBinding;
            case 13:
               if (!"layout/case_note_list_content_0".equals(tag)) {
                  message = StringUtils.concat(tag, "The tag for case_note_list_content is invalid. Received: ");
                  break;
               }

               // No id map is passed here. The 5 slots hold the root in slot 0 and four text
               // views, which go to the constructor in slot order 3, 4, 1, 2.
               Object[] caseNoteViews = ViewDataBinding.mapBindings(component, view, 5, null, null);
               TextView caseNoteText3 = (TextView)caseNoteViews[3];
               TextView caseNoteText4 = (TextView)caseNoteViews[4];
               TextView caseNoteText1 = (TextView)caseNoteViews[1];
               TextView caseNoteText2 = (TextView)caseNoteViews[2];
               IconTextBinding caseNoteBinding = new IconTextBinding(component, view, caseNoteText3, caseNoteText4, caseNoteText1, caseNoteText2);
               caseNoteBinding.dirtyFlags = -1L;
               caseNoteBinding.titleView.setTag((Object)null);
               caseNoteBinding.subtitleView.setTag((Object)null);
               ((ConstraintLayout)caseNoteViews[0]).setTag((Object)null);
               caseNoteBinding.iconGlyphView.setTag((Object)null);
               ((TextView)caseNoteBinding.labelView).setTag((Object)null);
               caseNoteBinding.setRootTag(view);
               caseNoteBinding.invalidateAll();
               return caseNoteBinding;
            case 14:
               if ("layout/empty_table_0".equals(tag)) {
                  return new ProgressItemBinding(component, view);
               }

               message = StringUtils.concat(tag, "The tag for empty_table is invalid. Received: ");
               break;
            case 15:
               if (!"layout/entity_list_content_0".equals(tag)) {
                  message = StringUtils.concat(tag, "The tag for entity_list_content is invalid. Received: ");
                  break;
               }

               // Four slots and no id map. Slot 0 is the root, here a LinearLayout rather than a
               // ConstraintLayout, and slots 1 to 3 go to the constructor in order.
               Object[] entityViews = ViewDataBinding.mapBindings(component, view, 4, null, null);
               TextView entityText1 = (TextView)entityViews[1];
               TextView entityText2 = (TextView)entityViews[2];
               TextView entityText3 = (TextView)entityViews[3];
               SummaryBinding summaryBinding = new SummaryBinding(component, view, entityText1, entityText2, entityText3);
               summaryBinding.dirtyFlags = -1L;
               summaryBinding.mainText.setTag((Object)null);
               ((LinearLayout)entityViews[0]).setTag((Object)null);
               summaryBinding.firstSubText.setTag((Object)null);
               summaryBinding.secondSubText.setTag((Object)null);
               summaryBinding.setRootTag(view);
               summaryBinding.invalidateAll();
               return summaryBinding;
            case 16:
               if (!"layout/file_list_content_0".equals(tag)) {
                  message = StringUtils.concat(tag, "The tag for file_list_content is invalid. Received: ");
                  break;
               }

               // Same shape as the entity item, but the root is a ConstraintLayout and the
               // constructor takes the slots in the order 2, 1, 3.
               Object[] fileViews = ViewDataBinding.mapBindings(component, view, 4, null, null);
               TextView fileText2 = (TextView)fileViews[2];
               TextView fileText1 = (TextView)fileViews[1];
               TextView fileText3 = (TextView)fileViews[3];
               DetailBinding detailBinding = new DetailBinding(component, view, fileText2, fileText1, fileText3);
               detailBinding.dirtyFlags = -1L;
               detailBinding.titleView.setTag((Object)null);
               detailBinding.subtitleView.setTag((Object)null);
               detailBinding.iconGlyphView.setTag((Object)null);
               ((ConstraintLayout)fileViews[0]).setTag((Object)null);
               detailBinding.setRootTag(view);
               detailBinding.invalidateAll();
               return detailBinding;
            case 17:
               // login_activity has two variants. The tag "layout-land/login_activity_0" selects
               // LoginBinding and "layout/login_activity_0" selects LoginFragmentBinding; any
               // other tag throws.
               if ("layout-land/login_activity_0".equals(tag)) {
                  return new LoginBinding(component, view);
               }

               if ("layout/login_activity_0".equals(tag)) {
                  return new LoginFragmentBinding(component, view);
               }

               message = StringUtils.concat(tag, "The tag for login_activity is invalid. Received: ");
               break;
            case 18:
               if ("layout/note_list_content_0".equals(tag)) {
                  return new DraftItemBinding(component, view);
               }

               message = StringUtils.concat(tag, "The tag for note_list_content is invalid. Received: ");
               break;
            case 19:
               if ("layout/task_list_content_0".equals(tag)) {
                  return new TaskItemBinding(component, view);
               }

               message = StringUtils.concat(tag, "The tag for task_list_content is invalid. Received: ");
               break;
            // Only reached for a local id outside 1 to 19, which the static block never stores.
            default:
               return null;
            }

            // Reached only through a break, that is, when a mapped layout's tag did not match its
            // expected string.
            throw new IllegalArgumentException(message);
         } else {
            // A mapped layout whose root has no tag cannot be checked, so this throws instead of
            // returning null.
            throw new RuntimeException("view must have a tag");
         }
      }
   }

   @Override
   public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      // An empty array yields null before any lookup.
      if (views.length == 0) {
         return null;
      } else {
         int localLayoutId = layoutIds.get(layoutId);
         // A known layout whose first view has no tag throws, as in the single-view form. Every
         // other path returns null, because this mapper builds none of its 19 layouts from an
         // array of views.
         if (localLayoutId > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
         }

         return null;
      }
   }

   static {
      // Keys are R.layout resource ids and values are the local ids that the switch handles. A new
      // layout needs both a put here and a matching case; otherwise its lookup gets 0 and returns
      // null.
      layoutIds.put(R.layout.activity_appointment_detail, 1);
      layoutIds.put(R.layout.activity_appointment_editor, 2);
      layoutIds.put(R.layout.activity_appointment_type_selection, 3);
      layoutIds.put(R.layout.activity_attendee_list, 4);
      layoutIds.put(R.layout.activity_attendee_selection, 5);
      layoutIds.put(R.layout.activity_file_upload, 6);
      layoutIds.put(R.layout.activity_note_detail, 7);
      layoutIds.put(R.layout.activity_organizer_selection, 8);
      layoutIds.put(R.layout.activity_task_detail, 9);
      layoutIds.put(R.layout.activity_task_editor, 10);
      layoutIds.put(R.layout.activity_task_type_selection, 11);
      layoutIds.put(R.layout.appointment_list_content, 12);
      layoutIds.put(R.layout.case_note_list_content, 13);
      layoutIds.put(R.layout.empty_table, 14);
      layoutIds.put(R.layout.entity_list_content, 15);
      layoutIds.put(R.layout.file_list_content, 16);
      layoutIds.put(R.layout.login_activity, 17);
      layoutIds.put(R.layout.note_list_content, 18);
      layoutIds.put(R.layout.task_list_content, 19);
   }
}
