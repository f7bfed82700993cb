package com.example.ahsan.whatsappchatting;

// The Wallpapers screen over WhatsApp's profile photos
public class ProfilePhotos extends WallPaper {

    public ProfilePhotos() {
        folderPath = "/storage/emulated/0/WhatsApp/Media/WhatsApp Profile Photos";
    }
}
