/*
 * Supplies a fixed list of 31 Diwali greetings as one static array, read through the class name
 * without creating an instance. Most entries are in English, and the rest are written in Telugu,
 * Hindi, Tamil and Kannada script. Multi-line greetings are built by joining string literals that
 * end in a newline, so each array element is one complete message with its line breaks inside it.
 * Nothing in the class chooses, counts or formats a message; a caller reads elements by index from
 * 0 through 30.
 */
package com.solsalin.diwaliphotoframes.classes;

/**
 * Declared abstract with no constructors or methods, so it cannot be created with new and acts
 * only as a holder for the static array, reached as WishMessages.messages. Abstract does not stop
 * a subclass from being declared.
 */
public abstract class WishMessages {

    /**
     * Holds 31 elements at indices 0 to 30; index 0 begins "All the lights" and index 30 begins
     * "This Diwali, let your style". Reading index 31 or a negative index throws
     * ArrayIndexOutOfBoundsException, and messages.length gives the count without hard-coding it.
     * The final modifier fixes only the reference, so any code can still replace individual
     * elements at run time. Whitespace is kept exactly as written: several entries end with a
     * space, and the first Hindi entry begins with one. The entry at index 18 joins its four
     * sentences without a newline and depends on each piece's trailing space, so it forms a single
     * paragraph.
     */
    public final static String[] messages = {
            "All the lights of the world cannot be compared even to a ray of the inner light of the self. Merge yourself in this light and enjoy the festival of lights.",
            "May the supreme light illumine your minds, enlighten your hearts and strengthen the human bonds in your homes and communities. ",
            "A warm Diwali wish for every happiness. May the warmth and splendour, that are a part of this auspicious occasion, fill your life with happiness and bright cheer, and bring to you joy and prosperity, for the whole year. ",
            "May this Diwali bring universal compassion, the Inner joy of peace and love and the awareness of oneness to all. ",
            "May this Diwali\n" +
            "Endow you with opulence and prosperity\n" +
            "Happiness comes at your steps\n" +
            "Wishing you a bright future in your life ",
            "Have a prosperous Deepawali and may the coming year be rewarding...\n" +
            "Happy Diwali!",
            "May the joy and light of this beautiful holiday brighten your life, today and always.\n" +
            "Happy Diwali and New Year!",
            "You are so far, fresh Mithai can't reach you but fresh wishes can.\n" +
            "Happy Diwali",
            "All the lights of the world cannot be compared to the to the beauty of the enlightened inner soul. Be beautiful, happy and prosperous.\n"+
            "Happy Diwali!!",
            "Look at the bright side of life and forget the dark agonies surrounding it.\n" +
            "Have a safe and blessed Diwali!!",
            "May this Deepawali your home gets filled with happiness, and may the coming year brings joy to you and family.\n"+
            "Happy Diwali!",
            "May your home and life sparkle with peace and prosperity today and always.\n"+
            "Happy Diwali",
            "Celebrate Diwali with friends and yes do not forget to spread the message of light conquering darkness.\n" +
             "Illuminate your life, home, and surroundings.\n" +
             "Have a clean and green Diwali!",
            "May you get rockets of smiles, parachutes of prosperity, sparklers of joy, and fountains of peace.\n" +
             "May the atmosphere around you remain filled with the spirit of mirth and love.\n" +
             "Have a bombastic Diwali!",
            "On this festival of light, I pray that your happiness is multiplied and your sorrows divided.\n" +
             "May this auspicious festival bring you and your family health, wealth and success. Happy Diwali.",
            "Candles to enjoy life,\n" +
            "Decorations to light life;\n" +
            "Presents to share success;\n" +
            "Fire Crackers to burn evils;\n" +
            "Sweets to sweeten success;\n" +
            "And Pooja to thank God!\n" +
                    "Happy Deepavali",
            "Sparkling rows of lamps...\n" +
            "and brilliant fireworks...\n" +
            "Together make a spectacular show..\n" +
            "In the festival of light...\n" +
            "Hope that the blessing of Almighty...\n" +
            "remain forever with you...\n" +
            "Happy Diwali!",
            "This Diwali, may you be blessed with\n" +
            "Good Fortune - As long as Ganeshji's trunk,\n" +
            "Wealth and Prosperity - As big as his stomach,\n" +
            "Happiness - As sweet as his ladoos and\n" +
            "Troubles - As Small As His Mouse.\n" +
            "Happy Diwali!",
            "May you all attain full inner illumination! " +
            "May the supreme light of lights enlighten your understanding! " +
            "May you all attain the inexhaustible spiritual wealth of the Self! " +
            "May you all prosper gloriously on the material as well as spiritual planes! ",
            "దీపం జ్యోతి పర:బ్రహ్మ దీపం సర్వతమోపహం..\n" +
            "దీపేన సాధ్యతే సర్వం సంధ్యా దీప నమోస్తుంతే..\n" +
            "- అందరికీ దీపావళి శుభాకాంక్షలు",
            "ఒకొక్క దీపం వెలిగిస్తూ చీకట్లని పారద్రోలినట్లు..\n" +
            "ఒకొక్క మార్పు సాధించుకుంటూ గొప్ప జీవితాన్ని నిర్మించుకుందాం!\n" +
            "- మీకు మీ కుటుంబ సభ్యులకు దీపావళి శుభాకాంక్షలు",
            "దుష్ట శక్తులను పారద్రోలి,\n" +
            "కొంగొత్త జీవితానికి స్వాగతం పలికే..\n" +
            "వెలుగుల పండుగే దీపావళి.\n" +
            "- మీకు మీ కుటుంబ సభ్యులకు దీపావళి శుభాకాంక్షలు",
            " दीवाली है रौशनी का त्यौहार\n" +
                    "लाये हर चेहरे पर मुस्कान\n" +
                    "सुख और समृधि की बहार\n" +
                    "समेट लो सारी खुशियाँ\n" +
                    "अपनों का साथ और प्यार\n" +
                    "इस पावन अवसर पर\n" +
                    "आप सभी को दीवाली का प्यार\n" +
                    "शुभ दीवाली",
            "दिए की रोशनी से सब अँधेरे दूर हो जाए\n" +
            "दुआ है की चाहो वो \u0959ुशी मंजूर हो जाए\n"+
            "शुभ दीवाली",
            "தீபாவளி என்றாலே தீபங்களின் வரிசையால் நாடும் வீடும் ஒளிபெறும் நாளாகத்தான் எண்ணிக் கொண்டாடி வருகிறோம். ",
            "இயற்கை அன்னைக்கும்\n" +
                    "உயிரினங்கள் எவற்றிற்கும்\n" +
                    "இடையூறு செய்யாமல்\n" +
                    "கொண்டாடுங்கள் தீபாவளி\n" +
                    "அதிரடி வெடியின்றி கந்தகப்\n" +
                    "புகை எழுப்பாமல்\n" +
                    "தெருவைக் குப்பை மேடாக்கமல்\n" +
                    "இயற்கையைப் பேணும் வண்ணம்.",
            "ದೀಪಾವಳಿ ಬರೀ ಹಬ್ಬವಲ್ಲ... ನಮ್ಮ ಸಂಸ್ಕೃತಿಯ ಸಾರ... ಭಾರತೀಯರಿಗೆ ದೀಪಾವಳಿ ಎಂದರೆ ಬಹುದೊಡ್ಡ ಹಬ್ಬ. ಇದು ಖುಷಿಯಿಂದ ಕಲೆತು ಬೆರೆತು ಸಂಭ್ರಮಿಸಲು ಸಿಗುವ ಅವಕಾಶವೂ ಹೌದು. ",
            "May this Diwali bring you happiness and prosperity. May Goddess Lakshmi bless you and give you strength to achieve success in whatever you do.\n" +
                   "Have a Happy Diwali!",
            "Diwali is a fabulous festival and is all about fireworks, sweets and fun and frolic. Send wonderful Diwali greeting cards, wishes, messages, quotes and images to your loved ones to make their festival more memorable. These lovely Diwali cards would surely add excitement to your near and dear ones' festival.",
            "Wishing you and your family tons of good wishes on the auspicious occasion of Diwali. Have a sparkling Diwali.",
            "This Diwali, let your style quotient fly mile high Happy Diwali!"
    };
}
