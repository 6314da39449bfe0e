package com.beltetec.photoeditorstorymaker.fragments;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.utils.locale.LocaleHelper;
import com.beltetec.photoeditorstorymaker.store.ui.SettingsActivity;

import java.util.Locale;

public class LanguageChooserDialog extends DialogFragment {

   public RadioButton banglaButton;
   public RadioButton englishButton;
   public RadioButton arabicButton;
   RadioGroup languageGroup;

     public static LanguageChooserDialog newInstance() {
        return new LanguageChooserDialog();
    }

    private void selectLanguage(String langCode) {
        switch (langCode) {
            case "bn":
                banglaButton.setChecked(true);
                break;
            case "en":
                englishButton.setChecked(true);
                    break;
            case "ar":
                arabicButton.setChecked(true);
                break;
        }
    }

    public void setLanguage(String lang,int k) {
        LocaleHelper.setLocale(getActivity(), lang);
        f.a.a.a.e((Locale) f.a.a.a.c().get(k));
        getDialog().dismiss();
        getActivity().recreate();
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        getActivity().finish();
        getActivity().startActivity(intent);
    }

    public LanguageChooserDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_language_chooser_dialog, container, false);

        banglaButton = view.findViewById(R.id.radioBangla);
        englishButton =view.findViewById(R.id.radioEnglish);
        arabicButton = view.findViewById(R.id.radioArabic);

        String langCode = LocaleHelper.getLanguage(getActivity(), "kjdls");

        String languageName = Locale.getDefault().getDisplayLanguage();

        selectLanguage(langCode);

        languageGroup = view.findViewById(R.id.radioGroupButton);

        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.radioBangla:
                        setLanguage("bn",1);
                        break;
                    case R.id.radioEnglish:
                        setLanguage("en",0);

                        break;
                    case R.id.radioArabic:
                        setLanguage("ar",2);

                        break;
                }
            }
        });

        return view;
    }
}
