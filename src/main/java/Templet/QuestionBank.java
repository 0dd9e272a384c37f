/*
 * Holds fifty quiz questions as strings and turns the one chosen by the static counter into its
 * six parts. pick reads counter itself rather than an argument and splits that string at "|". The
 * caller keeps the result in the static current, as GameController does when it is created, so
 * every screen reads the same question through QuestionBank.current. counter and current are
 * shared static state: whatever moves counter on must call pick again for current to follow, and
 * counter must stay within 0 to 49 for the index to hold.
 */
package Templet;

// The quiz questions, and the one being asked.
public final class QuestionBank {
    // The question to ask, cycling through 0 to 49.
    static int counter;
    // The question being asked: 0 the question, 1-4 the options, 5 the correct option number.
    static String[] current;
    // The question's number in the round, 1 to 15.
    int questionNumber = 1;
    // One string a question: the question, the four options and the correct option, split at "|".
    static String[] allQuestions = {
        "What is the capital of France?|Berlin|Paris|Rome|Madrid|2",
        "How many continents are there?|5|6|7|8|3",
        "Which planet is known as the Red Planet?|Venus|Jupiter|Saturn|Mars|4",
        "What is the largest ocean on Earth?|Pacific Ocean|Atlantic Ocean|Indian Ocean|Arctic Ocean|1",
        "Who painted the Mona Lisa?|Van Gogh|Leonardo da Vinci|Picasso|Monet|2",
        "What is the chemical symbol for gold?|Ag|Gd|Au|Go|3",
        "How many legs does a spider have?|8|6|10|12|1",
        "Which gas do plants take in from the air?|Oxygen|Nitrogen|Helium|Carbon dioxide|4",
        "What is the largest mammal?|Elephant|Blue whale|Giraffe|Hippo|2",
        "How many days are there in a leap year?|364|365|366|367|3",
        "Which is the longest river in Africa?|Nile|Congo|Niger|Zambezi|1",
        "At what temperature in Celsius does water boil at sea level?|90|110|120|100|4",
        "Who wrote Romeo and Juliet?|Dickens|Austen|Shakespeare|Tolstoy|3",
        "What is the smallest prime number?|2|1|0|3|1",
        "Which is the largest country by area?|Canada|China|USA|Russia|4",
        "What is the hardest natural substance?|Gold|Iron|Diamond|Quartz|3",
        "How many sides does a hexagon have?|5|6|7|8|2",
        "On which continent is Egypt?|Asia|Europe|Africa|South America|3",
        "What is the freezing point of water in Fahrenheit?|32|0|100|212|1",
        "Which instrument has 88 keys?|Guitar|Violin|Flute|Piano|4",
        "What is the capital of Japan?|Kyoto|Osaka|Tokyo|Nagoya|3",
        "Which planet is closest to the Sun?|Mercury|Venus|Earth|Mars|1",
        "How many minutes are there in an hour?|30|60|90|100|2",
        "What do bees make?|Silk|Milk|Cotton|Honey|4",
        "Which organ pumps blood through the body?|Lungs|Liver|Heart|Kidneys|3",
        "What is the square root of 81?|9|8|7|10|1",
        "Which is the highest mountain in the world?|K2|Mount Everest|Kilimanjaro|Mont Blanc|2",
        "What is the currency of the United Kingdom?|Euro|Dollar|Yen|Pound sterling|4",
        "Who was the first person to walk on the Moon?|Yuri Gagarin|Neil Armstrong|Buzz Aldrin|John Glenn|2",
        "How many colours are there in a rainbow?|5|6|7|8|3",
        "Which animal is called the king of the jungle?|Lion|Tiger|Elephant|Bear|1",
        "What is the main language of Brazil?|Spanish|Portuguese|French|English|2",
        "Which element has the chemical symbol O?|Gold|Osmium|Iron|Oxygen|4",
        "How many players of one team are on a football pitch?|9|10|11|12|3",
        "What is the capital of Australia?|Canberra|Sydney|Melbourne|Perth|1",
        "Which is the largest planet in the Solar System?|Earth|Saturn|Neptune|Jupiter|4",
        "How many hours are there in a day?|12|24|36|48|2",
        "Which bird is a symbol of peace?|Eagle|Crow|Dove|Parrot|3",
        "What is 12 times 12?|124|144|132|154|2",
        "Which is the coldest continent?|Antarctica|Europe|Asia|North America|1",
        "Who discovered penicillin?|Marie Curie|Alexander Fleming|Louis Pasteur|Isaac Newton|2",
        "What is the capital of Italy?|Milan|Venice|Naples|Rome|4",
        "How many bones are there in the adult human body?|106|206|306|406|2",
        "Which colour do you get by mixing blue and yellow?|Green|Purple|Orange|Brown|1",
        "Which is the largest hot desert in the world?|Gobi|Kalahari|Sahara|Thar|3",
        "In which country are the pyramids of Giza?|Mexico|Peru|India|Egypt|4",
        "Which metal is liquid at room temperature?|Iron|Mercury|Copper|Silver|2",
        "How many strings does a standard guitar have?|4|5|6|7|3",
        "Which is the fastest land animal?|Cheetah|Lion|Horse|Antelope|1",
        "What is the capital of Canada?|Toronto|Vancouver|Montreal|Ottawa|4",
    };

    // Split the question at counter into its six parts.
    String[] pick(String[] questions) {
        // Exactly six parts come back: the question at 0, the four options at 1 to 4, and the
        // correct option's number, still as text, at 5.
        String[] parts = new String[6];
        // The array passed in is indexed by the static counter, so it must hold at least counter +
        // 1 strings, or ArrayIndexOutOfBoundsException is thrown.
        String question = questions[counter];
        int start = 0;
        // Each pass takes the text up to the next "|" and starts the next search just past it. For
        // "How many legs does a spider have?|8|6|10|12|1" the passes give the question, "8", "6",
        // "10" and "12", leaving start on the final "1".
        for (int i = 0; i < 5; i++) {
            // With fewer than five "|" in the string, indexOf returns -1 here and substring throws
            // StringIndexOutOfBoundsException; a "|" inside an option would shift every later part
            // by one.
            int end = question.indexOf('|', start);
            parts[i] = question.substring(start, end);
            start = end + 1;
        }
        // Everything after the fifth "|" is taken as the answer number, so any further "|" would
        // stay inside it.
        parts[5] = question.substring(start);
        return parts;
    }
}
